/*
 * Replaces a span's text with a fixed string drawn in a chosen color, centered vertically in the
 * line, with a 2-pixel stroke line under it. createSpan sets the string and color. getSize
 * measures mText and stores the width that draw then uses for the length of the line.
 */
package com.example.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class UnderlineSpan extends ReplacementSpan {
    private static final String TAG = UnderlineSpan.class.getSimpleName();
    private String mText;
    private float width;
    private int color;

    public static UnderlineSpan createSpan(String text, @ColorInt int color) {
        UnderlineSpan mySpan = new UnderlineSpan();
        mySpan.mText = text;
        mySpan.color = color;
        return mySpan;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Width comes from mText, not from the start..end range, so the replaced range takes the
        // width of mText.
        width = paint.measureText(mText);
        return (int) width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(color);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // For example, with top 0, bottom 40, y 30, ascent -20 and descent 6: (6 + 60 - 20) / 2 =
        // 23 and 40 / 2 = 20, so lineY = 30 - 3 = 27.
        int lineY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2); // 计算文字居中时的绘制y坐标
        canvas.drawText(mText, x, lineY, paint);
        // The line sits fm.bottom below the original baseline y, not below the shifted lineY.
        int descent = fm.bottom;
        paint.setStrokeWidth(2);
        // 绘制划线表示
        canvas.drawLine(x, y + descent, x + width, y + descent, paint);
    }
}
