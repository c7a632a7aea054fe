package com.example.ui.utils;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.view.View;

/**
 * Converts between dp, sp and pixels for the screen the context is on.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds positive values to the nearest pixel: 1 dp at density 2.75 gives 3.25,
        // which becomes 3 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dimension resource in sp, e.g. for TextView.setTextSize or AbsoluteSizeSpan.
     */
    public static int getCodeSp(Context context, @DimenRes int dimenId) {
        // Example: 42 px at scaledDensity 3 is 14 sp.
        return (int) (context.getResources().getDimension(dimenId)
                / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * A dimension resource in dp.
     */
    public static int getCodeDp(Context context, @DimenRes int dimenId) {
        return (int) (context.getResources().getDimension(dimenId)
                / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Measures the view with no constraint and returns the height it wants.
     */
    public static int getViewHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A view that fills its parent reports the height of its content here, not the height it
        // will get.
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }
}
