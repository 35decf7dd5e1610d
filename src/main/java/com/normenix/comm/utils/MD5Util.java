/*
 * Computes MD5 digests as uppercase hexadecimal. getMD5 reads a file and hashes it, and
 * the encrypt overloads hash a string's bytes in the platform default charset or a raw byte array.
 * Failures give null, and getMD5 discards its exceptions without any output.
 */
package com.normenix.comm.utils;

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
	 * 获得文件的md5
	 * @param file
	 * @return
	 */
	public static String getMD5(File file )
	{
		String rtn=null;
		FileInputStream fis = null;
		MessageDigest msgDigest = null;
		try
		{
			fis = new FileInputStream(file);
			FileChannel channel = fis.getChannel();
			msgDigest = MessageDigest.getInstance("MD5");
			// The file is read through one buffer piece by piece, so its size has no limit.
			ByteBuffer byteBuffer = ByteBuffer.allocate(64 * 1024);
			while (channel.read(byteBuffer) != -1) {
				byteBuffer.flip();
				msgDigest.update(byteBuffer);
				byteBuffer.clear();
			}
			rtn = MD5Util.buffer2Hex(msgDigest.digest());
		}
		catch (FileNotFoundException ex)
		{

		}
		catch (NoSuchAlgorithmException ex)
		{

		}
		catch (IOException ex)
		{

		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (IOException ex)
			{

			}
		}
		return rtn;
	}

	/**
	 * 字符串md5加密
	 * @param data
	 * @return
	 */
	public static String encrypt(String data) {
		if (data == null)
			return null;
		return encrypt(data.getBytes());
	}

	/**
	 * 二进制md5加密
	 * @param data
	 * @return
	 */
	public static String encrypt(byte[] data) {
		MessageDigest mdInst;
		try {
			mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(data);
			byte[] md = mdInst.digest();
			return buffer2Hex(md);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	
	/**
	 * Each byte becomes two characters, high nibble first, so a 16-byte digest gives 32
	 * characters.
	 */
	private static String buffer2Hex(byte[] bytes) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		int length = bytes.length;
		char[] chars = new char[length * 2];
		int pos = 0;
		for (int i = 0; i < length; i++) {
			byte byte0 = bytes[i];
			// The byte is sign-extended before the shift, and & 0xF keeps only the nibble: -1
			// (0xFF) gives "FF" and 10 gives "0A".
			chars[pos++] = hexDigits[byte0 >>> 4 & 0xF];
			chars[pos++] = hexDigits[byte0 & 0xF];
		}
		return new String(chars);
	}
}
