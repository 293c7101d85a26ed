/*
 * Produces the MD5 hex digests that sign the request forms.
 */
package com.garlelio.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptogramUtil {

	/**
	 * MD5 of the UTF-8 bytes of text as lowercase hex; the request signs.
	 */
	public static String encryptMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps the byte unsigned and %02x pads it to two digits. Byte
				// -1 gives ff and byte 5 gives 05, for 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// A null text throws NullPointerException from getBytes, which neither catch handles.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
