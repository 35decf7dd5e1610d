package com.normenix.zszf.utils.api;

/**
 * <p/>
 * define the response class of xhr
 */
public abstract class ResponderAdapter implements Responder {
    /**
     * success method
     *
     * @param result
     */
    public abstract void success(String result);

    /**
     * @param result
     */
    public void progress(int result) {
    }

    /**
     * error method
     *
     * @param result
     */
    public boolean error(String result) {
        // By default an error returns false, telling the caller not to continue.
        return false;
    }
}
