package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.utils.DisplayUtil;

/**
 * Space around list rows: leftRight dp on both sides of each row and topBottom dp below it. With a
 * colour, the space below each row is painted in it, so it shows as a divider line.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftRight;
    private final int mTopBottom;
    private Paint mPaint;

    public SpaceItemDecoration(Context context, int leftRight, int topBottom) {
        this.mLeftRight = DisplayUtil.dip2px(context, leftRight);
        this.mTopBottom = DisplayUtil.dip2px(context, topBottom);
    }

    public SpaceItemDecoration(Context context, int leftRight, int topBottom, @ColorInt int color) {
        this(context, leftRight, topBottom);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No top offset: the only space between rows is the space under each one, so the first row
        // starts at the list's top.
        outRect.set(mLeftRight, 0, mLeftRight, mTopBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans only the row's own width, not the side space, and fills exactly the
            // bottom offset. Example: topBottom 1 dp at density 3 gives a 3 px line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mTopBottom, mPaint);
        }
    }
}
