package com.example.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.view.View;

/**
 * A thin page-loading bar: filled from the left to progress percent of its width.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public ProgressView(Context context) {
        super(context);
    }

    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(int progress) {
        // Clamped: -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 100f keeps the division in floating point: a width of 720 at 33 gives 237.6 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
