package com.example.ui.utils.statusbar;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.WindowManager;

/**
 * The app's status bar: by default see-through, so each screen's toolbar (which leaves a
 * {@link StatusBarView} for it) colours it; or a plain colour.
 */
public class StatusBarUtils {

    public static void setStatusBarColorDefault(Activity activity) {
        StatusBarCompat.setTranslucent(activity.getWindow(), true);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
