/*
 * Forwards each call unchanged to android.util.Log at the matching level, and the one-argument e
 * logs under the fixed tag SingEngine.
 */
package com.xs.utils;

import android.util.Log;

/**
 * The engine's log, on android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "SingEngine";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
