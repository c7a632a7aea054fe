package com.example.ui.widget.multiactiontextview;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours stretches of a text, each in its own colour, and shows the text.
 */
public class MultiActionTextView {

    /**
     * Colours the input's stretch of its text; the stretch is not made clickable.
     */
    public static void addActionOnTextViewWithoutLink(InputObject inputObject) {
        // Exclusive at both ends: text typed at the stretch's edges does not take the colour.
        // Offsets outside the builder make setSpan throw.
        inputObject.getStringBuilder().setSpan(new ForegroundColorSpan(inputObject.getTextColor()),
                inputObject.getStartSpan(), inputObject.getEndSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the coloured text; highlightColor is what a pressed stretch would be highlighted in.
     */
    public static void setSpannableText(TextView textView, SpannableStringBuilder stringBuilder, @ColorInt int highlightColor) {
        // This only shows on pressed clickable spans, and the stretches coloured here are not
        // clickable.
        textView.setHighlightColor(highlightColor);
        textView.setText(stringBuilder);
    }
}
