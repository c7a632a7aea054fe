/*
 * Hands taps on the right compound drawable to a listener, so the caller decides what the tap
 * does; every other touch gets the usual EditText handling.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field whose right-hand drawable (the eye) reports taps to its listener.
 */
public class EditTextPassword extends EditText {
    private DrawableRightListener mDrawableRightListener;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mDrawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Needs a listener and a right drawable. The hit area is the strip past width minus total
        // right padding, and returning true keeps that touch away from the text.
        if (event.getAction() == MotionEvent.ACTION_UP && mDrawableRightListener != null
                && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            mDrawableRightListener.onDrawableRightClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick();
    }
}
