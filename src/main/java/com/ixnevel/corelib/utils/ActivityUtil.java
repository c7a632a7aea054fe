package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Helpers on a screen's window.
 */
public class ActivityUtil {

    /**
     * Dims the screen behind a popup (alpha below 1) or lights it again (1).
     */
    public static void updateActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The whole window becomes see-through; the popup is a separate window and stays opaque.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
