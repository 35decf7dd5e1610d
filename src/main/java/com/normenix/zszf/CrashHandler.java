/*
 * Writes any uncaught exception's stack trace to a timestamped file in a crash folder under the
 * cache directory, then hands the exception to the handler installed before it; init must run
 * first to supply the Context and take over as default handler.
 */
package com.normenix.zszf;

import android.content.Context;

import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.SdCardUtil;
import com.normenix.zszf.utils.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常时，把错误信息和版本信息保存到本地 crash 目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Skipping when already installed keeps a repeated init from saving this handler as its
        // own delegate, which would recurse without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(SdCardUtil.getCacheDir(context), "crash");
        dir.mkdirs();
        // The name has one-second resolution and FileWriter truncates, so two crashes in the same
        // second leave only the later log.
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, DateUtil.format(new Date(), "yyyyMMddHHmmss") + ".log")))) {
            pw.println("version: " + Util.packageName(context));
            ex.printStackTrace(pw);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
