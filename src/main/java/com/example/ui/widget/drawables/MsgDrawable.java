/*
 * Draws a small filled dot: a 10dp square with corners rounded by 5dp, half its side, which makes
 * it a circle, painted with one Paint that alpha and colour filter changes act on.
 */
package com.example.ui.widget.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.example.ui.utils.DisplayUtil;

public class MsgDrawable extends Drawable {
    private Paint mPaint = new Paint();
    private final RectF rectF;
    private final int dp5;

    public MsgDrawable(Context context) {
        new Path();
        int dp10 = DisplayUtil.dip2px(context, 10);
        dp5 = DisplayUtil.dip2px(context, 5);

        rectF = new RectF(0, 0, dp10, dp10);
    }

    /**
     * The dot is drawn at the canvas origin with a fixed size, so the drawable's bounds neither
     * move nor scale it.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(rectF, dp5, dp5, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
