package com.example.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * A numbered blank in a wrong-question text: the blank's number, centred over a line.
 */
public class WroogBookReplaceSpan extends ReplacementSpan {
    private final String mText;
    private float mWidth;

    public WroogBookReplaceSpan(String text) {
        this.mText = text;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The blank is four times as wide as its number, so it reads as a gap to fill.
        mWidth = paint.measureText(mText) * 4;
        // mWidth is kept for draw, which uses the width from the last getSize call.
        return (int) mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        float textWidth = paint.measureText(mText);
        // Centres the number in the blank. A number 10 px wide makes a 40 px blank and is drawn at
        // x + 15.
        canvas.drawText(mText, x + (mWidth - textWidth) / 2, y, paint);
        paint.setStrokeWidth(2);
        // The line sits one descent below the baseline, under any descenders, drawn with a 2 px
        // stroke.
        canvas.drawLine(x, y + paint.getFontMetricsInt().descent, x + mWidth, y + paint.getFontMetricsInt().descent, paint);
    }
}
