/*
 * Hashes text with MD5 and writes the 16-byte digest out as hex.
 */
package com.galbevel.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GMD5Utils {

	/** The MD5 of the string's UTF-8 bytes as 32 lowercase hex digits. */
	public static String stringToMD5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// Each byte becomes two digits, and %02x adds 256 to a negative byte, so -1 prints as
			// "ff" with no sign.
			for (byte b : hash)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
