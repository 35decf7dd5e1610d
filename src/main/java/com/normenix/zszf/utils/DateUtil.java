package com.normenix.zszf.utils;

/**
 * 日期工具类，见 com.normenix.comm.utils.DateUtil
 */
public class DateUtil extends com.normenix.comm.utils.DateUtil {
}
