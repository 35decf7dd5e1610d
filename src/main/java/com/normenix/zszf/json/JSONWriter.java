package com.normenix.zszf.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes one JSON value to a Writer. mode is 'i' until the value is written, then 'd' (done).
 */
public class JSONWriter {

    protected char mode;

    protected Writer writer;

    public JSONWriter(Writer writer) {
        this.mode = 'i';
        this.writer = writer;
    }

    /**
     * Writes the value; a JSONString writes its own text.
     */
    public JSONWriter value(Object value) throws IOException {
        if (mode != 'i') {
            throw new IllegalStateException("Value out of sequence.");
        }
        writer.write(value instanceof JSONString ? ((JSONString) value).toJSONString() : JSON.toJSONString(value));
        mode = 'd';
        return this;
    }
}
