/*
 * Maps a type code and value to a display name through one IDictionary held statically. It is set
 * via an instance setter and shared by all callers. With no dictionary set, or a null lookup
 * result, the value itself is returned.
 */
package com.normenix.comm.utils;

import com.normenix.comm.utils.api.IDictionary;

public class DictionaryUtil {

	private static IDictionary dictionary;

	public void setDictionary(IDictionary dictionary) {
		DictionaryUtil.dictionary = dictionary;
	}

	/**
	 * 获取
	 * 
	 * @param typeCode
	 *            类型编码
	 * @param value
	 *            参数值
	 * @return
	 */
	public static String getDictionaryName(String typeCode, String value) {
		String rtn = value;
		if (dictionary != null) {
			rtn = dictionary.getDictionaryName(typeCode, value);
			if (rtn == null) {
				rtn = value;
			}
		}
		return StringUtil.toEmptyString(rtn);
	}

}
