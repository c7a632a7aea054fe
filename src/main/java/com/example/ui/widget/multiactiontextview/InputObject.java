/*
 * A plain holder for one coloured stretch: the builder, the half-open range [startSpan, endSpan)
 * in it, and a colour. It checks nothing, so the range must lie inside the builder when the span
 * is applied.
 */
package com.example.ui.widget.multiactiontextview;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;

/**
 * One stretch of a text to be coloured: [startSpan, endSpan) of stringBuilder.
 */
public class InputObject {
    private int startSpan;
    private int endSpan;
    private SpannableStringBuilder stringBuilder;
    private int textColor;

    public int getStartSpan() {
        return startSpan;
    }

    public void setStartSpan(int startSpan) {
        this.startSpan = startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public void setEndSpan(int endSpan) {
        this.endSpan = endSpan;
    }

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }
}
