/*
 * A LinearLayout that caps its own measured width at the max_width attribute, which the
 * constructor reads once; when the attribute is missing there is no cap.
 */
package com.example.ui.widget.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.ui.R;

public class MaxWidthLinearLayout extends LinearLayout {
    private float maxWidth;

    public MaxWidthLinearLayout(Context context) {
        this(context, null);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = getContext().getTheme();
        TypedArray attr = theme.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout, defStyleAttr, 0);
        // -1 marks the attribute as unset; getDimension returns the value already converted to
        // pixels.
        maxWidth = attr.getDimension(R.styleable.MaxWidthLinearLayout_max_width, -1);
        attr.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout measures normally first and then only shrinks the width: a measured 500px
        // with a 320px maximum becomes 320px, and the height stays. Children are not measured
        // again against the smaller width.
        if (maxWidth != -1 && getMeasuredWidth() > maxWidth) {
            setMeasuredDimension((int) maxWidth, getMeasuredHeight());
        }
    }
}
