/*
 * MD5 of the text's UTF-8 bytes. Each byte, masked with 0xff, becomes two hex digits (0x0a gives
 * "0a"), so the result is always 32 characters.
 */
package com.game.sdk.util;

import java.security.MessageDigest;

public class DigestUtil {

	/**
	 * MD5摘要，32位小写十六进制
	 */
	public static String digest(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
