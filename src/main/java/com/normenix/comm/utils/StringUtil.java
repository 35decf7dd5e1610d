/*
 * Null-safe string helpers, a 32-character UUID builder, and regex checks for phone, email and
 * ID-card formats that share one private matcher, which returns false on null.
 */
package com.normenix.comm.utils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static String toString(Object obj) {
		return obj == null ? null : obj.toString();
	}

	public static String toEmptyString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	public static String toUpperCase(String str) {
		return str == null ? null : str.toUpperCase();
	}

	public static String toFirstUpperCase(String str) {
		if (str == null || str.isEmpty()) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public static String toFirstLowerCase(String str) {
		if (str == null || str.isEmpty()) {
			return str;
		}
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}

	public static String createUuid() {
		// Removing the four hyphens leaves the 32 hex digits of a random UUID.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isMobileNum(String str) {
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
		return matches("^1[3-9]\\d{9}$", str);
	}

	/** 电话号码：可带区号的7-8位号码 */
	public static boolean isPhoneNumberValid(String str) {
		return matches("^(0\\d{2,3}-?)?\\d{7,8}$", str);
	}

	/** 固定电话：xxxx-xxxxxxxx */
	public static boolean isFixPhone(String str) {
		return matches("^0\\d{2,3}-\\d{7,8}$", str);
	}

	public static boolean isEmail(String str) {
		return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/** 身份证号：15位数字，或17位数字加校验位 */
	public static boolean isPersonCard(String str) {
		// A 15-digit number passes with no checksum test; only the 18-character form is checked.
		if (matches("^\\d{15}$", str)) {
			return true;
		}
		if (!matches("^\\d{17}[\\dXx]$", str)) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (str.charAt(i) - '0') * weights[i];
		}
		// The weighted sum mod 11 picks the expected last character: a sum of 35 gives 35 % 11 =
		// 2, so the 18th character must be X or x.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(str.charAt(17));
	}

	private static boolean matches(String regex, String str) {
		return str != null && Pattern.matches(regex, str);
	}
}
