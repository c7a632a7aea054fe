/*
 * Hides the soft keyboard for a view and remembers that view so the keyboard can later be shown on
 * it again. save keeps the view only when hiding succeeded and the view is a TextView. restore
 * requests focus, shows the keyboard and forgets the view, and setFocus sets the remembered view
 * directly.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {
    protected View mLastFocus;

    public void save( View lastFocus) {
        mLastFocus = lastFocus;
        if (mLastFocus != null) {
            // show(false, ...) returns the result of hideSoftInputFromWindow, which decides
            // whether the view is kept.
            boolean imShow = show(false, mLastFocus);
            if (imShow) {
                if (!(mLastFocus instanceof TextView))
                    mLastFocus = null;
            } else {
                mLastFocus = null;
            }
        }
    }

    public void restore() {
        if (mLastFocus != null) {
            show(true, mLastFocus);
            mLastFocus = null;
        }
    }

    public void setFocus( View focus) {
        mLastFocus = focus;
    }

    public static boolean show(boolean bOn, View v) {
        InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (bOn) {
            // Focus is requested before showSoftInput, since the keyboard attaches to the focused
            // view.
            v.requestFocus();
            return imm.showSoftInput(v, 0);
        } else {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
