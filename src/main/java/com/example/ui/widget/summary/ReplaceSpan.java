package com.example.ui.widget.summary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One blank of a fill-in text: a stretch of the given width with a line under it. rectF is where
 * it lies in the TextView once laid out, et the input put over it.
 */
public class ReplaceSpan extends ReplacementSpan {
    /**
     * The blank's index in order of appearance; it is also the index into the answer and hint
     * lists.
     */
    public int id;
    /**
     * Null until SpansManager measures the laid-out text. Taps are matched against it.
     */
    public RectF rectF;
    /**
     * Set by whoever puts an input over the blank. SpansManager.selectedIndex focuses it when
     * present.
     */
    public EditText et;
    final int mWidth;

    public ReplaceSpan(int id, int width) {
        this.id = id;
        this.mWidth = width;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the blank keeps the line's normal height.
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // Only the line is drawn, at bottom - 1 so it stays inside the line box. The character
        // under the span is not drawn.
        canvas.drawLine(x, bottom - 1, x + mWidth, bottom - 1, paint);
    }

    /**
     * A tap on a blank in the TextView.
     */
    public interface OnClickListener {
        void OnClick(TextView view, int id, ReplaceSpan span);
    }

    public interface OnItemClickListener {
        void onClickItem(int id);
    }
}
