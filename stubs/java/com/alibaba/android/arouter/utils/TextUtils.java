package com.alibaba.android.arouter.utils;

/**
 * Stand-in for ARouter's TextUtils: the one helper the code calls.
 */
public class TextUtils {
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
