/*
 * MD5 checksum of the picture bytes sent with an upload.
 */
package com.velralio.customer.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * The 32 lower-case hex digits of the MD5 digest of the bytes.
	 */
	public static String getMD5String(byte[] bytes) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform provides MD5.
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}
}
