/*
 * Holds one shared error code, 401, for an invalid file.
 */
package com.normenix.zszf.comm.voicerecorder.utils;

public class EMError {

	public static final int FILE_INVALID = 401;
}
