package com.example.ui.widget.networkview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A state view (empty, error, loading) that a list shows in place of its rows. The subclass
 * inflates it the first time {@link #getView()} is asked, so its fields can be set until then.
 */
public abstract class BaseNetWorkView {
    protected Context mContext;
    private final View mParent;
    private View mView;

    /**
     * @param parent the container the view will be put in; it lends its layout params
     */
    public BaseNetWorkView(Context context, View parent) {
        this.mContext = context;
        this.mParent = parent;
    }

    /**
     * Called at most once, from getView(). The parent may be null.
     */
    protected abstract View inflaterView(ViewGroup parentView);

    public View getView() {
        if (mView == null) {
            // Inflated once and kept. A parent that is not a ViewGroup is passed as null, so it
            // lends no layout params.
            mView = inflaterView(mParent instanceof ViewGroup ? (ViewGroup) mParent : null);
        }
        return mView;
    }
}
