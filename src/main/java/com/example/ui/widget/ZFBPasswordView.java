/*
 * A numeric EditText capped at six characters that draws six boxes in place of its text. onDraw
 * outlines each box and centres the digit typed for it. Because it does not call super, the usual
 * text is not drawn. onTextChanged hands the whole code to the listener whenever the length is
 * six. The cursor and background are turned off, so only the boxes show.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-box code field: each digit shows in its own box, and the listener gets the code once
 * all boxes are filled.
 */
public class ZFBPasswordView extends EditText {
    private static final int CODE_LENGTH = 6;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputListener mInputListener;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at six characters at most, so the check in
        // onTextChanged matches only a full code.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(Color.GRAY);
        mBoxPaint.setStrokeWidth(2);
    }

    public void setInputCallback(InputListener inputListener) {
        this.mInputListener = inputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves six characters, e.g. replacing a selected digit in a
        // full code, not just the first time.
        if (text.length() == CODE_LENGTH && mInputListener != null) {
            mInputListener.onFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = (float) getWidth() / CODE_LENGTH;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centres glyphs vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline lands 11 below the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each box is inset 4px on every side; with width 600 a box is 100 wide, so box 1
            // spans 104 to 196.
            canvas.drawRect(i * boxWidth + 4, 4, (i + 1) * boxWidth - 4, getHeight() - 4, mBoxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, i * boxWidth + boxWidth / 2, baseline, textPaint);
            }
        }
    }

    public interface InputListener {
        void onFinish(String s);
    }
}
