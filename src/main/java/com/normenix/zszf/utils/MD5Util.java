package com.normenix.zszf.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Hashes the whole file, read in pieces, and returns 32 uppercase hex digits.
     * Returns null when the file cannot be opened or read, or when MD5 is unavailable.
     */
    public static String getMD5(File file) {
        String rtn=null;
        FileInputStream fis=null;
        try {
            fis = new FileInputStream(file);
            FileChannel channel = fis.getChannel();
            // 创建 MessageDigest 消息摘要对象
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            // 使用 update(ByteBuffer buffer) 方法生成摘要; the file is read through one buffer piece
            // by piece, so its size has no limit.
            ByteBuffer byteBuffer = ByteBuffer.allocate(64 * 1024);
            while (channel.read(byteBuffer) != -1) {
                byteBuffer.flip();
                msgDigest.update(byteBuffer);
                byteBuffer.clear();
            }
            // byte 数组转为 String
            rtn = buffer2Hex(msgDigest.digest());
        } catch (FileNotFoundException e) {
            return rtn;
        } catch (NoSuchAlgorithmException e) {
            return rtn;
        } catch (IOException e) {
            return rtn;
        }finally {
            // Runs even after a catch block returns early. A failure while closing is ignored and
            // does not change the result.
            if(fis!=null)
                try {
                    fis.close();
                } catch (IOException e) {

                }
        }
        return rtn;
    }

    /**
     * Returns the MD5 of the given bytes as uppercase hex. Any exception is printed and the result
     * is null.
     */
    public static String encrypt(byte[] capture) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(capture);
            byte[] temp = md.digest();
            result = buffer2Hex(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes two characters per byte, high nibble first. For example 0x3A gives "3A" and (byte)
     * 0xF0 gives "F0". An empty array gives "".
     */
    private static String buffer2Hex(byte[] bytes) {
        char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        int length = bytes.length;
        char[] chars = new char[length * 2];
        int pos = 0;
        // 实现字节数组转16进制的过程
        for (int i = 0; i < length; i++) {
            byte temp = bytes[i];
            // The byte widens to a sign-extended int, so & 0xF is needed to keep only the nibble.
            // Without it, (byte) 0xF0 would index outside HEX_DIGITS.
            chars[pos++] = HEX_DIGITS[(temp >>> 4) & 0xF];
            chars[pos++] = HEX_DIGITS[temp & 0xF];
        }
        return new String(chars);
    }
}
