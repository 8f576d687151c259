/*
 * Holds one name and URL pair, set together by the constructor.
 */
package net.mibevel.emoticonsdk.fragment;

/**
 * For Emoticon Basket
 */
public class EmoticonBasketObject {

	String name = "";
	String url = "";
	

	public EmoticonBasketObject(String name, String url){
		this.name = name;
		this.url = url;
	}

}
