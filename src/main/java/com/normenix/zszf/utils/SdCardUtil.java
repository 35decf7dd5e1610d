/*
 * Chooses storage paths: the app's external Pictures and cache folders when external storage is
 * mounted, and the internal files and cache folders otherwise.
 */
package com.normenix.zszf.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SdCardUtil {
    /**
     * 判断是否存在SDCard存储器
     *
     * @return
     */
    public static boolean existsSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取文件目录
     *
     * @param context
     * @return
     */
    public static String getFileDir(Context context) {
        // Uses the external Pictures directory when mounted and the internal files directory when
        // not.
        return existsSdCard() ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() :
                context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取缓存目录
     *
     * @param context
     * @return
     */
    public static String getCacheDir(Context context) {
        // Follows the same mounted-or-internal choice for the cache directory.
        return existsSdCard() ? context.getExternalCacheDir().getAbsolutePath() :
                context.getCacheDir().getAbsolutePath();
    }

    /**
     * 获取SD卡路径
     *
     */
    public static String getSdPath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getPath();
    }
    /**
     * Creates an empty file with this name in the external cache directory. An existing file is
     * left as it is, and an IOException is ignored, so the returned File may not exist.
     */
    public static File getTempimage(Activity activity,String filename){
        File rtn=new File(activity.getExternalCacheDir(),filename);
        try {
            rtn.createNewFile();
        } catch (IOException e) {
        }
        return rtn;
    }
}
