/*
 * Formats and parses dates, building a new SimpleDateFormat on each call, and checks a day string
 * against today.
 */
package com.normenix.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
	}

	/**
	 * 字符串转日期；pattern为空时依次按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd 解析
	 */
	public static Date toDate(String str, String pattern) {
		if (str == null || str.trim().isEmpty()) {
			return null;
		}
		// The date-time pattern goes first because yyyy-MM-dd would also accept just the date part
		// of a full date-time string and drop its time.
		String[] patterns = pattern == null ? new String[]{"yyyy-MM-dd HH:mm:ss", DEFAULT_PATTERN} : new String[]{pattern};
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p).parse(str.trim());
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	/**
	 * 日期(yyyy-MM-dd)不晚于今天时返回true
	 */
	public static boolean CompareToday(String date) {
		Date d = toDate(date, DEFAULT_PATTERN);
		// Both sides are zero-padded yyyy-MM-dd text, so string order equals day order, and any
		// time today counts as not later.
		return d != null && format(d, DEFAULT_PATTERN).compareTo(format(new Date(), DEFAULT_PATTERN)) <= 0;
	}
}
