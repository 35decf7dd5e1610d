package com.normenix.zszf.json;

/**
 * The <code>JSONString</code> interface allows a
 * <code>toJSONString()</code> method so that a class can change the
 * behaviour of <code>JSONObject.toString()</code>,
 * <code>JSONObject.toJSONString()</code> and
 * <code>JSONWriter.value(</code>Object<code>)</code>. The
 * <code>toJSONString</code> method will be used instead of the default
 * behaviour of using the Object's <code>toString()</code> method and
 * quoting the result.
 */
public interface JSONString {
    /**
     * The <code>toJSONString</code> method allows a class to produce its own JSON
     * serialization.
     *
     * @return A strictly syntactically correct JSON text.
     */
    public String toJSONString();

}
