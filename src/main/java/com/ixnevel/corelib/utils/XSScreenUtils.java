package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Screen size, and a guard against taps that come too fast one after another.
 */
public class XSScreenUtils {

    private static final long FAST_CLICK_MS = 800;
    private static long sLastClickTime;

    /**
     * True when the last tap was less than 800 ms ago; that tap is then ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first tap is never fast. elapsedRealtime is not affected when the wall clock
        // changes.
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_MS;
        if (!fast) {
            // Only accepted taps restart the window. With taps every 500 ms, every other tap
            // passes. The window is shared across all buttons.
            sLastClickTime = now;
        }
        return fast;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenParams() {
        // Taken from the application's resources rather than a screen's.
        DisplayMetrics metrics = BuildConfigs.getInstance().getApplication().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
