/*
 * Adds Android helpers to the shared Util: dp to pixel conversion, device and app version strings,
 * access to the default SharedPreferences, and a chmod call.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.IOException;

/**
 * 通用工具类，见 com.normenix.comm.utils.Util；这里加上与Android相关的方法
 */
public class Util extends com.normenix.comm.utils.Util {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 设备标识 */
	public static String getIME(Context context) {
		if (context == null) {
			return "";
		}
		return StringUtil.toEmptyString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** 版本名称 */
	public static String packageName(Context context) {
		try {
			// Returns the versionName of this app's package, or "" if the package is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getStringPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void putStringPref(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until the write finishes.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void removePref(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}

	/** 修改文件权限 */
	public static void chmod(String permission, String path) {
		try {
			Runtime.getRuntime().exec(new String[]{"chmod", permission, path});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
