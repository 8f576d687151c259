/*
 * Round-trips a fixed string through UTF-16 bytes, prints the code point at each char index in hex
 * to standard output, and returns an empty string.
 */
package net.mibevel.emoticonsdk.core;

import java.io.UnsupportedEncodingException;

public class CustomEmojiManager {
	public static String converter() {
		try {

			String text = "\uD83C\uDF7B";
			byte[] b = text.getBytes("UTF-16");

			String cp = new String(b, "UTF-16");
			for (int i = 0; i < cp.length(); i++) {
				System.out.print(String.format("%04X ",
						cp.codePointAt(i)));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}
}
