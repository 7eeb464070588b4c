/*
 * Sends messages to Android's Log through one shared Logger. Each level has two overloads: one
 * uses the fixed tag and the other takes the caller's tag.
 */
package com.pelvolix.mlds.common.utils;

import android.util.Log;

/**
 * 日志工具：LogUtils.getLogger().i/d/e/w(...)
 */
public class LogUtils {

    private static final String TAG = "mlds";
    /**
     * One stateless instance serves all callers. Messages pass through String.valueOf, so a null
     * message is logged as the text null instead of throwing.
     */
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class Logger {

        public void d(Object msg) {
            Log.d(TAG, String.valueOf(msg));
        }

        public void d(String tag, Object msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void i(Object msg) {
            Log.i(TAG, String.valueOf(msg));
        }

        public void i(String tag, Object msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void w(Object msg) {
            Log.w(TAG, String.valueOf(msg));
        }

        public void w(String tag, Object msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void e(Object msg) {
            Log.e(TAG, String.valueOf(msg));
        }

        public void e(String tag, Object msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
