/*
 * Both public methods go through paint and differ only in the colour and the visibility flags.
 * paint sets the window flags before the colour so that the colour takes effect.
 */
package com.example.ui.utils.statusbar;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.ui.R;

/**
 * Colours the status bar: by default in the toolbar's colour with dark icons, or in a given
 * colour with light icons.
 */
public class StatusBarUtils {

    public static void setStatusBarColorDefault(Activity activity) {
        paint(activity.getWindow(), ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground),
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        paint(activity.getWindow(), color, View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static void paint(Window window, @ColorInt int color, int systemUiVisibility) {
        // Status bar colour is drawn only with the system-bar-backgrounds flag on and the
        // translucent flag off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // This replaces every visibility flag. The default sets only the light-bar flag, and the
        // coloured one sets 0, so both undo the layout-fullscreen flags that
        // StatusBarCompat.setTranslucent sets.
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }
}
