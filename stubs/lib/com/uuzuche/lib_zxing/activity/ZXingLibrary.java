/*
 * Stand-in for ZXingLibrary of the unserved lib_zxing library: it keeps the screen density that
 * the library's scanning views would size themselves by.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    public static DisplayMetrics displayMetrics;

    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
