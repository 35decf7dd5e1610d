/*
 * Disables a view's clicks, then re-enables them after a delay posted on the view itself.
 */
package com.normenix.zszf.utils;

import android.view.View;

/**
 * 防止重复点击
 */
public class DoubleClickUtils {

	/** 点击后在time毫秒内不可再次点击 */
	public static void shakeClick(final View view, long time) {
		view.setClickable(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setClickable(true);
			}
		}, time);
	}
}
