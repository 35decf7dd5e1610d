/*
 * Writes one-line log messages: info and debug go to standard output and errors to standard error.
 * Each line is prefixed with the time, the thread name and the thread id. The Object overloads
 * first serialize the argument with fastjson JSON.toJSONString.
 */
package com.normenix.comm.utils;

import com.alibaba.fastjson.JSON;

import java.text.MessageFormat;
import java.util.Date;

public class LogUtil {

	private static String logMessage(Thread thread, String message) {
		// MessageFormat formats the numeric id with locale grouping, so id 12345 may print as
		// 12,345.
		return MessageFormat.format("[{0}] tid-{1} [{2}] - {3}", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), thread.getName(), thread.getId(), message);
	}

	public static void info(String message) {
		Thread thread = Thread.currentThread();
		String formatStr = logMessage(thread, message);
		System.out.println(formatStr);
	}

	public static void info(Object object) {
		Thread thread = Thread.currentThread();
		String formatStr = logMessage(thread, JSON.toJSONString(object));
		System.out.println(formatStr);
	}

	public static void debug(Object object) {
		Thread thread = Thread.currentThread();
		String formatStr = logMessage(thread, JSON.toJSONString(object));
		System.out.println(formatStr);
	}

	public static void error(String error) {
		Thread thread = Thread.currentThread();
		String formatStr = logMessage(thread, error);
		System.err.println(formatStr);
	}

	public static void error(Throwable throwable) {
		Thread thread = Thread.currentThread();
		// A throwable with no message prints the text null.
		String formatStr = logMessage(thread, throwable.getMessage());
		System.err.println(formatStr);
	}

	public static void error(String error, Throwable throwable) {
		Thread thread = Thread.currentThread();
		// The throwable's message follows the formatted line after one space.
		String formatStr = logMessage(thread, error)+" "+throwable.getMessage();
		System.err.println(formatStr);
	}
}
