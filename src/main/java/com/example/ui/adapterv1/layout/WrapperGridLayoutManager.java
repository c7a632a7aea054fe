package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager used by the delegate lists.
 */
public class WrapperGridLayoutManager extends GridLayoutManager {

    /**
     * A vertical grid with spanCount columns.
     */
    public WrapperGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
