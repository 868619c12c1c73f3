/*
 * Blank-string checks that trim first, so "  " counts as empty and " 0 " counts as zero.
 */
package com.sdk.channel_5guu.utils;

public class TextUtil {

	public static boolean isStrNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 空串或 "0"
	 */
	public static boolean isStrNullOrZero(String str) {
		return isStrNull(str) || str.trim().equals("0");
	}
}
