/*
 * Small text helpers: an email format check, the mapping from server error codes to string
 * resource names, and a null-or-empty test.
 */
package com.garlelio.sdk.util;

import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean emailFormat(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/**
	 * The NAME of the string resource that tells a server error code.
	 */
	public static String getMsgByCode(int code) {
		// Any code not listed, including 104 and 0, maps to error_000_unknown_error.
		switch (code) {
		case 101:
			return "error_101_account_exists";
		case 102:
			return "error_102_account_password_error";
		case 103:
			return "error_103_sign_error";
		case 105:
			return "error_105_token_invalid";
		case 106:
			return "error_106_email_format_error";
		case 205:
			return "error_205_card_serial_pin_error";
		case 206:
			return "error_206_card_used";
		case 207:
			return "error_207_product_error";
		case 208:
			return "error_208_order_not_found";
		case 209:
			return "error_209_order_not_exist";
		case 223:
			return "error_223_platform_coin_less";
		default:
			return "error_000_unknown_error";
		}
	}

	public static boolean isEmpty(String text) {
		// A string of spaces is not empty here; only null and the zero-length string are.
		return text == null || text.length() == 0;
	}
}
