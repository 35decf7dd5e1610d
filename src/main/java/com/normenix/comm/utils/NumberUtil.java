/*
 * Parses, checks and rounds numbers given as strings or objects, and builds a shuffled array of
 * distinct ints. Every converter follows one path: it removes all commas from obj.toString(),
 * parses the result, and on any exception logs through LogUtil and returns a fallback, which is
 * null for boxed results and zero for primitives.
 */
package com.normenix.comm.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class NumberUtil {
	public static void main(String[] args) {
		int[] values = random(2000);
		for (int i = 0; i < values.length; i++) {
			System.out.println(i + ":" + values[i]);
		}
		System.out.println(toDigits(532452.12535342, 2));
	}
	
	public static int[] random(int n) {
		// Slots start at -1, a value nextInt(n) never yields, so the duplicate scan below cannot
		// mistake an empty slot for a drawn value.
		int[] rtn = new int[n];
		for(int i = 0; i < rtn.length;i++) {
			rtn[i] = -1;
		}
		Random random = new Random();
		int count = 0;
		while(count < n ) {
			boolean flag = true;
			// Draws until a value not yet stored comes up, so the result holds every int from 0 to
			// n-1 exactly once in random order; an n of 0 gives an empty array.
			int v = random.nextInt(n);
			for(int i = 0;i < n;i++) {
				if(v == rtn[i]) {
					flag = false;
					break;
				}
			}
			if(flag) {
				rtn[count] = v;
				count++;
			}
		}
		return rtn;
	}
	
	public static boolean isInteger(String arg) {
		boolean rtn = false;
		if(Util.isNotEmpty(arg)) {
			// Optional leading minus, then digits only: "-12" and "007" match, "1.5" and "1e3" do
			// not. Input that Util.isNotEmpty rejects returns false.
			Pattern p = Pattern.compile("-{0,1}\\d*");
			rtn = p.matcher(arg).matches();
		}
		return rtn;
	}
	
	/**
	 * 判断所提交字段串是数字
	 * @param String arg 字符串
	 * @return true: 是数字  false: 不是数字
	 */
	public static boolean isNumber(String arg) {
		// 允许负数
		Pattern p = Pattern.compile("-{0,1}\\d*\\.{0,1}\\d+");
		// The string must end in at least one digit, with an optional minus and at most one dot
		// before it: "-3.14" and ".5" match, "1." and "1,000" do not.
		return p.matcher(arg).matches();
	}
	
	/**
	 * 保留小数点后 digits 位数
	 * @param dvalue
	 * @param digits
	 * @return
	 */
	public static double toDigits(final double dvalue, final int digits) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < digits;i++) {
			sb.append("0");
		}
		// For digits 2 the pattern is "#0.00", and for 0 it is just "#0". Locale.ROOT keeps '.' as
		// the separator so parseDouble can read the text back. Rounding is DecimalFormat's default
		// half-even: 532452.12535342 gives 532452.13.
		DecimalFormat df = new DecimalFormat("#0" + (sb.length() > 0? "." : "") + sb.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
		return Double.parseDouble(df.format(dvalue));
	}
	
	/**
	 * 将对象转成Integer类型
	 * @param Object obj 待解析
	 * @return null:空或报错， int:成功解析
	 */
	public static Integer toInteger(Object obj) {
		Integer rtn = null;
		if(Util.isNotEmpty(obj)) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				// Parsing goes through Double, so decimals are accepted and then truncated toward
				// zero: "1,234.9" becomes 1234.9 and then 1234.
				rtn = Double.valueOf(s).intValue();
			}catch(Exception e) {
				LogUtil.error("toInteger()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	/**
	 * 将对象转成int类型
	 * @param Object obj 待解析
	 * @return 0:空或报错， int:成功解析
	 */
	public static int toInt(Object obj) {
		int rtn = 0;
		if(Util.isNotEmpty(obj)) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				rtn = Double.valueOf(s).intValue();
			}catch(Exception e) {
				LogUtil.error("toInt()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	/**
	 * 将对象转成Double类型 (删除对象中的 ",")
	 * @param Object obj 待解析
	 * @return null:空或报错， double:成功解析
	 */
	public static Double toDouble(Object obj) {
		Double rtn = null;
		// Unlike toInteger and toInt, this only checks for null, so an empty string reaches
		// Double.valueOf, throws, is logged and gives null.
		if(obj != null) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				rtn = Double.valueOf(s);
			}catch(Exception e) {
				LogUtil.error("toDouble()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	public static Float toFloat(Object obj) {
		Float rtn = null;
		if(obj != null) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				rtn = Float.valueOf(s);
			}catch(Exception e) {
				LogUtil.error("toFloat()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	/**
	 * 将对象转成float类型(将对象中的 "," 删除)
	 * @param Object obj 待解析
	 * @return 0.0:空或报错， float:成功解析
	 */
	public static float to_float(Object obj) {
		float rtn = 0.0f;
		if(obj != null) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				rtn = Float.valueOf(s);
			}catch(Exception e) {
				LogUtil.error("to_float()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	public static double to_double(Object obj) {
		double rtn = 0.0;
		if(obj != null) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				rtn = Double.valueOf(s);
			}catch(Exception e) {
				LogUtil.error("to_double()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	/**
	 * 将对象转成Long类型(将对象中的 "," 删除)
	 * @param obj
	 * @return
	 */
	public static Long toLong(Object obj) {
		Long rtn = null;
		if(obj != null) {
			try {
				String s = obj.toString().replaceAll("\\,", "");
				// BigDecimal reads the exact text and longValue drops the fraction, so "12,345.67"
				// gives 12345 without passing through a double.
				rtn = new BigDecimal(s.trim()).longValue();
			}catch(Exception e) {
				LogUtil.error("toLong()," + e.getMessage(), e);
			}
		}
		return rtn;
	}
	
	/**
	 * 将对象转成long类型(将对象中的 "," 删除)
	 * @param Object obj 待解析
	 * @return 0:空或报错， long:成功解析
	 */
	public static long to_long(Object obj) {
		long rtn = 0L;
		if(obj != null) {
			try {
				// Here the trim runs before commas are removed, the reverse of the order in
				// toLong.
				String s = obj.toString().trim().replaceAll("\\,", "");
				rtn = new BigDecimal(s).longValue();
			}catch(Exception e) {
				LogUtil.error("to_long()," + e.getMessage(), e);
			}
		}
		return rtn;
	}

}
