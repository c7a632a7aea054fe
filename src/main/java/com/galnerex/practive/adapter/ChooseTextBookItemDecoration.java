/*
 * Draws a thin divider under each row of the stage and version list, and only while the adapter
 * holds real rows. The constructor works out the divider thickness once and keeps the colour in a
 * paint. getItemOffsets reserves that many pixels below each row, and onDraw paints the divider
 * into that space. Both methods first ask the adapter for its real item count, so the empty and
 * error states get neither the gap nor the line.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.example.ui.utils.XSResourceUtil;
import com.galnerex.practive.R;

/**
 * description：教材列表的分割线
 * A 1dp line under each row of the stage and version list; the empty and error states of the
 * adapter get none.
 */
public class ChooseTextBookItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int dividerSize;
    private final ChooseTextBookAdapter mAdapter;

    public ChooseTextBookItemDecoration(Context context, ChooseTextBookAdapter adapter) {
        // 1dp in pixels, at least 1: at density 0.75 the cast truncates 0.75 to 0, and Math.max
        // brings it back to 1 so the line never disappears.
        dividerSize = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics()));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(XSResourceUtil.getColor(R.color.ssound_colorDefaultDividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Without real rows the offset stays as the superclass left it, so a full-size state view
        // gets no extra gap.
        if (mAdapter.getRealItemCount() > 0) {
            outRect.bottom = dividerSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Same check as in getItemOffsets, so a line is drawn only where space was reserved for
        // it.
        if (mAdapter.getRealItemCount() <= 0) {
            return;
        }
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // Fills the strip just below the child, from its bottom edge down by dividerSize,
            // across the child's width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSize, mPaint);
        }
    }
}
