package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager whose scrolling can be switched off, e.g. while a list must stay put.
 */
public class WrapperLinerLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When switched off, no axis scrolls; when on, the orientation decides which axis scrolls.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
