/*
 * Writes an error and its stack trace to the log; a null message is logged as "null".
 */
package com.example.ui.utils;

import android.util.Log;

public class Logger {

    public static void e(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
