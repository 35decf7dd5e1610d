/*
 * Exposes one shared InputFilter; add it to an EditText's filters to apply it.
 */
package com.normenix.zszf.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入限制
 */
public class InputTypeUtils {

	/** 姓名：只保留汉字、字母和间隔号 */
	public static final InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isLetter(c) || c == '·') {
					sb.append(c);
				}
			}
			// Returning null keeps the typed text unchanged when nothing was dropped; for example,
			// pasting "A1·b" is replaced with "A·b".
			return sb.length() == end - start ? null : sb.toString();
		}
	};
}
