/*
 * Checked exception signalling failed Base64 decoding, with or without a message.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.licensing.util;

public class Base64DecoderException extends Exception {
	public Base64DecoderException() {
	}

	public Base64DecoderException(String s) {
		super(s);
	}
}
