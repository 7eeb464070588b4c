/*
 * Records uncaught exceptions. init remembers the previous default handler and installs this
 * singleton in its place. uncaughtException logs the stack trace, saves it as a crash BugBean, and
 * then passes the exception on to the previous handler.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.util.Log;

import com.pelvolix.mlds.business.main.bean.BugBean;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：把堆栈存为一条崩溃记录（BugBean，下次启动由 BugUtils 上传），再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable ensures that a failure while logging or saving still reaches the
        // previous handler below.
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            Log.e("CrashHandler", writer.toString());
            new BugBean(BugUtils.BUG_CRASH_TYPE, writer.toString()).save();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Without a previous handler, nothing more happens after the record is saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
