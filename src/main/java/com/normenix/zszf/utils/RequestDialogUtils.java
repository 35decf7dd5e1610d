/*
 * Keeps at most one progress dialog in a static field. show dismisses any earlier dialog first,
 * and dismiss clears the field, so calling it again does nothing.
 */
package com.normenix.zszf.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的等待框，同一时间只有一个
 */
public class RequestDialogUtils {

	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
