package com.example.ui.utils.statusbar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Switches a window between a see-through status bar (the content is drawn under it) and the
 * normal one.
 */
public class StatusBarCompat {

    public static void setTranslucent(Window window, boolean translucent) {
        View decorView = window.getDecorView();
        if (translucent) {
            // The status bar colour takes effect only when the translucent flag is cleared and
            // system-bar backgrounds are drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lays the content out under the status bar, so pages need a StatusBarView to keep
            // clear of it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
