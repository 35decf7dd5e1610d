package com.normenix.zszf.json;

import java.io.StringWriter;

/**
 * A JSONStringer is a JSONWriter that produces a string from a
 * StringWriter.
 */
public class JSONStringer extends JSONWriter {

    /**
     * Make a fresh JSONStringer. It can be used to build one JSON text.
     */
    public JSONStringer() {
        // Backing the writer with a StringWriter is what lets toString hand back the accumulated
        // text.
        super(new StringWriter());
    }

    /**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return <code>null</code> if there was a
     * problem in the construction of the JSON text (such as the calls to
     * <code>array</code> were not balanced with calls to <code>endArray</code>).
     *
     * @return The JSON text.
     */
    @Override
    public String toString() {
        // Any mode other than 'd' gives null, so callers must check for null before using the
        // text.
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
