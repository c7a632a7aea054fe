package com.example.ui.utils.statusbar;

import android.content.Context;
import android.view.View;

/**
 * An empty view as tall as the status bar, keeping content below it when the window draws under
 * a see-through status bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the status bar's, whatever the parent allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getStatusBarHeight(getContext()));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension, so the view then takes no space.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
