/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 lowercase hex digits, two per byte; any
 * checked exception is rethrown unchecked.
 */
package com.garbenor.utils;

import java.security.MessageDigest;

public class Encrypter {

	public static String encryptByMD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
