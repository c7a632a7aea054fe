/*
 * Reserves a strip of fixed pixel thickness after each row and fills it with one colour. Vertical
 * lists get the strip below each row, and any other orientation gets it to the right.
 * getItemOffsets makes the space and onDraw paints every visible child's strip, so both read the
 * same orientation and size.
 */
package com.galnerex.task.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of one colour and a given thickness in pixels: below each row of a vertical list,
 * right of each row of a horizontal one.
 */
public class NotStartDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    /**
     * Taken as pixels with no density conversion, so the caller passes an already scaled value.
     */
    private final int mSize;
    private final Paint mPaint = new Paint();

    public NotStartDividerItemDecoration(Context context, int orientation, @ColorInt int color, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only LinearLayoutManager.VERTICAL counts as vertical; any other value takes the
        // horizontal branch, here and in onDraw.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            } else {
                // Strip to the right of the child: from its right edge out by mSize, at the
                // child's height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
