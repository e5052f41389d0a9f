/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. Encryption output is
 * Base64 text that is then URL-encoded so it can travel in a URL. Decryption undoes these steps in
 * the reverse order. Both directions build the key from the first eight characters of SECRET and
 * the IV from IV, so both sides must use the same values.
 */
package com.velralio.customer.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
	
	private final static  String SECRET = "";
	private final static  String IV = "";
	
	/**
	 * A round-trip demo that prints the encrypted form of memberId and then the text decrypted
	 * back from it.
	 */
	public static void main(String[] args) throws Exception {
		String memberId = "";
		String enMemberId = encrtpy(memberId);
		System.out.println(enMemberId);
		String deMemberId = decrypt(enMemberId);
		System.out.println(deMemberId);
	}
								
	public static String encrtpy(String encrtpySrc) throws Exception{
		String encryptPwd = "";
		Cipher cipher;
		// A DES key is 64 bits, so only eight bytes are taken, and any characters of SECRET after
		// the eighth have no effect.
		DESKeySpec desKey = new DESKeySpec(SECRET.substring(0, 8).getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(desKey);
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(IV.getBytes("UTF-8"));
		cipher.init(Cipher.ENCRYPT_MODE, deskey, iv);
		byte[] DESResult = cipher.doFinal(encrtpySrc
				.getBytes("UTF-8"));
		encryptPwd = URLEncoder.encode(Base64.encode(DESResult), "UTF-8");
		return encryptPwd;
	}
	
	public static String decrypt(String decryptSrc) throws Exception{
		String decryptPwd = "";
		Cipher cipher;
		String desPwd = URLDecoder.decode(decryptSrc,"UTF-8");

		DESKeySpec desKey = new DESKeySpec(SECRET.substring(0, 8).getBytes("UTF-8"));
		
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(desKey);
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(IV.getBytes("UTF-8"));
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey,iv);
		
		// Base64 decoding comes only after URL decoding, undoing the last two steps of encrtpy in
		// reverse order.
		byte [] desByte = Base64.decode(desPwd);
		
		decryptPwd = new String (cipher.doFinal(desByte));
		return decryptPwd;
	}
}
