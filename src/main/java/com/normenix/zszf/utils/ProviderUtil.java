/*
 * Builds the FileProvider authority by appending ".provider" to the app's package name.
 */
package com.normenix.zszf.utils;

import android.content.Context;

/**
 * 文件FileProvider工具类
 */
public class ProviderUtil {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
