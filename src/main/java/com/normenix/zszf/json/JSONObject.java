/*
 * Builds fastjson-backed JSON objects from text or from a bean, and converts them into nested
 * BasicMap and ArrayList values by walking the tree recursively in toBasic.
 */
package com.normenix.zszf.json;

import com.alibaba.fastjson.JSON;
import com.normenix.zszf.dto.BasicMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON对象：由JSON文本或Java对象(按getter)构造，toString输出JSON文本
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(String json) {
        super(JSON.parseObject(json));
    }

    public JSONObject(Object bean) {
        // bean must convert to a JSON object, such as a bean or a map; a String or a list does not
        // convert to one, so the cast fails.
        super((com.alibaba.fastjson.JSONObject) JSON.toJSON(bean));
    }

    public boolean has(String key) {
        return containsKey(key);
    }

    /** 转为BasicMap，嵌套的对象同样转为BasicMap */
    public BasicMap<String, Object> toBaseMap() {
        return (BasicMap<String, Object>) toBasic(this);
    }

    private static Object toBasic(Object value) {
        // Maps become BasicMap with keys converted by String.valueOf, so a null key becomes
        // "null". Lists become new ArrayLists, and any other value is returned unchanged.
        if (value instanceof Map) {
            BasicMap<String, Object> rtn = new BasicMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                rtn.put(String.valueOf(e.getKey()), toBasic(e.getValue()));
            }
            return rtn;
        }
        if (value instanceof List) {
            List<Object> rtn = new ArrayList<Object>();
            for (Object o : (List<?>) value) {
                rtn.add(toBasic(o));
            }
            return rtn;
        }
        return value;
    }
}
