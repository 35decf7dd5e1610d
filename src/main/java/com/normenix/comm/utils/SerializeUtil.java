/*
 * Turns Serializable objects into bytes and back with in-memory Java object streams, wrapping any
 * stream or class-loading failure in IllegalArgumentException.
 */
package com.normenix.comm.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtil {
    /**
     * 序列化
     * @param Serializable serializable 
     * @return byte[]
     */
    public static byte[] serialize(final Serializable serializable) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(serializable);
            // Closing flushes the object stream's buffer into bytes; reading bytes before that
            // could miss the tail.
            oos.close();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }
    
    /**
     * 反序列化
     * @param byte[] bytes 
     * @return Serializable
     */
    public static Serializable deserialize(final byte[] bytes) {
        Serializable rtn = null;
        // Null input returns null without opening a stream.
        if(bytes != null) {
            ByteArrayInputStream array = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(array);
                rtn = (Serializable) ois.readObject();
                ois.close();
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return rtn;
    }
    
    /**
     * Same as deserialize(byte[]), but the object comes back typed as T; a null byte array still
     * gives null.
     */
    public static <T> T deserialize(final byte[] bytes, Class<T> clazz) {
        T rtn = null;
        if(bytes != null) {
            ByteArrayInputStream array = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(array);
                // clazz.cast throws ClassCastException, unwrapped, when the stored object is not
                // an instance of clazz.
                rtn = clazz.cast(ois.readObject());
                ois.close();
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return rtn;
    }

}
