package com.normenix.zszf.utils;

/**
 * 字符串工具类，见 com.normenix.comm.utils.StringUtil
 */
public class StringUtil extends com.normenix.comm.utils.StringUtil {
}
