/*
 * Pairs a sticker pack name with a sticker index.
 */
package net.mibevel.emoticonsdk.model;

public class StickerSendObject {

	private String stickerName;
	private int index;

	public StickerSendObject(String pack, int fIndex){
	}
}
