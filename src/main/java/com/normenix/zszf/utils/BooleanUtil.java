/*
 * Turns an object into a boolean: a Boolean passes through, and otherwise only the exact text "1"
 * or "true" yields true, so null or "TRUE" yields false.
 */
package com.normenix.zszf.utils;

/**
 * 功能描述：Boolean工具类
 *
 */
public class BooleanUtil {

	/**
	 * 对象转换为boolean类型
	 * @param value
	 * @return boolean
	 */
	public static boolean toBoolean(Object value) {
		boolean rtn = false;
		if(value != null) {
			if(value instanceof Boolean) {
				rtn = (Boolean) value;
			}else if(StringUtil.toEmptyString(value).equals("1") || StringUtil.toEmptyString(value).equals("true")) {
				rtn = true;
			}else {
				rtn = false;
			}
		}
		return rtn;
	}
}
