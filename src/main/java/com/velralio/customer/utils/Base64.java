/*
 * Plain Base64 text for DESUtils: encode bytes to a string and decode such a string back.
 */
package com.velralio.customer.utils;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
