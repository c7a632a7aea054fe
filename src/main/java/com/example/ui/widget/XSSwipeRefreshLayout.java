/*
 * Swipe-to-refresh container that gives mostly horizontal drags to its children while keeping
 * normal pull-to-refresh for vertical drags.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决滑动冲突
 */

public class XSSwipeRefreshLayout extends SwipeRefreshLayout {

    public static final String TAG = "XSSwipeRefreshLayout";
    private float lx;
    private float ly;

    public XSSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        float dy = 0;
        float dx = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored so later move events can be compared against it.
                ly = y;
                lx = x;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, not from the previous move.
                // Interception is skipped for any move whose horizontal offset exceeds its
                // vertical one.
                dy = ly - y;
                dx = lx - x;
                // 横向滑动不拦截
                if (Math.abs(dx) > Math.abs(dy)) return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
