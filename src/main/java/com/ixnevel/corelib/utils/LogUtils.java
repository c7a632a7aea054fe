/*
 * Thin wrappers over android.util.Log, where each level writes under TAG.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {

    private static final String TAG = "XS";

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null", because Log throws on a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * A short alias that logs at error level.
     */
    public static void e(String msg) {
        error(msg);
    }
}
