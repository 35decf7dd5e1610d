/*
 * Wraps a list in a fastjson JSONArray through a single constructor.
 */
package com.normenix.zszf.json;

import java.util.List;

/**
 * JSON数组：由列表构造，toString输出JSON文本
 */
public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray(List list) {
        super(list);
    }
}
