/*
 * The setters store a value and invalidate the view; progress and max are limited as they are set.
 * onDraw rebuilds the ring from the view's current size each time. It draws the unfinished arc
 * over the rest of the circle first, then the finished arc, with one Paint reset before each.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class CircleProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private int mFinishedStrokeColor = Color.WHITE;
    private int mUnfinishedStrokeColor = Color.TRANSPARENT;
    private float mFinishedStrokeWidth = 4;
    private float mUnfinishedStrokeWidth = 4;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        // A max of 0 or less is ignored, which keeps the division in onDraw away from zero.
        if (max > 0) {
            this.mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // With max 100, 150 is stored as 100 and -5 as 0.
        this.mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setFinishedStrokeColor(@ColorInt int color) {
        this.mFinishedStrokeColor = color;
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        this.mFinishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        this.mUnfinishedStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the wider stroke so that neither stroke is cut off at the
        // view's edges.
        float inset = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth) / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Progress 25 of 100 gives a 90° sweep: the finished arc runs from the top (-90°) to 3
        // o'clock, and the unfinished arc covers the remaining 270° from there.
        float sweep = 360f * mProgress / mMax;
        mPaint.setColor(mUnfinishedStrokeColor);
        mPaint.setStrokeWidth(mUnfinishedStrokeWidth);
        canvas.drawArc(mOval, -90 + sweep, 360 - sweep, false, mPaint);
        mPaint.setColor(mFinishedStrokeColor);
        mPaint.setStrokeWidth(mFinishedStrokeWidth);
        canvas.drawArc(mOval, -90, sweep, false, mPaint);
    }
}
