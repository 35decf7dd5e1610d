/*
 * Adds fixed-decimal formatting to the shared NumberUtil.
 */
package com.normenix.zszf.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具类，见 com.normenix.comm.utils.NumberUtil
 */
public class NumberUtil extends com.normenix.comm.utils.NumberUtil {

	/** 保留digits位小数的字符串 */
	public static String format(double value, int digits) {
		// valueOf uses the double's shortest text, so format(2.675, 2) rounds HALF_UP to "2.68";
		// the result is never in exponent form.
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}
}
