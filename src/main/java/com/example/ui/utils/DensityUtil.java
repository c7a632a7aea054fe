package com.example.ui.utils;

import android.content.Context;

/**
 * dp to pixels, as {@link DisplayUtil#dip2px}.
 */
public class DensityUtil {

    /**
     * Rounds the same way: 10 dp at density 1.5 is 15 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
