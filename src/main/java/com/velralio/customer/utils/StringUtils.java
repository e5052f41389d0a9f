/*
 * String tests shared by the screens: empty checks for plain text and for a JSON extra, and the
 * masking of a phone number shown on a card.
 */
package com.velralio.customer.utils;

public class StringUtils {

	/**
	 * True for null or "". Blank text such as " " is not empty here.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * True when the text holds no JSON worth parsing: null, blank, "null" or "{}".
	 */
	public static boolean isEmptyJSONString(String json) {
		if (json == null) {
			return true;
		}
		String text = json.trim();
		return text.length() == 0 || "null".equals(text) || "{}".equals(text);
	}

	/**
	 * Hides the middle of a phone number, keeping the first three and the last four characters,
	 * e.g. 13812345678 becomes 138****5678. Numbers of seven characters or fewer, and null, are
	 * returned as they are.
	 */
	public static String asteriskPhone(String phone) {
		if (phone == null || phone.length() <= 7) {
			return phone;
		}
		StringBuilder sb = new StringBuilder(phone.substring(0, 3));
		for (int i = 3; i < phone.length() - 4; i++) {
			sb.append('*');
		}
		sb.append(phone.substring(phone.length() - 4));
		return sb.toString();
	}
}
