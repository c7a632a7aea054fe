/*
 * Spaces the cells of a grid-laid-out textbook list: every cell gets a top gap, and cells in the
 * first and last columns get a horizontal inset. Pixel sizes are converted from dp once in the
 * constructor using the screen density, and getItemOffsets reads them for each child. With any
 * layout manager other than GridLayoutManager, no offset is added.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.example.ui.utils.XSResourceUtil;
import com.galnerex.practive.R;

/**
 * description：动态教材的分割线
 *
 */
public class ChooseTextBookGridItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int dividerSize;
    private int dp15;
    private int dp21;
    private final ChooseTextBookAdapter mAdapter;

    public ChooseTextBookGridItemDecoration(Context context, ChooseTextBookAdapter adapter) {
        // applyDimension multiplies by the display density and the cast truncates. At density 2.0,
        // 25dp becomes 50px and 15dp becomes 30px.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                25, context.getResources().getDisplayMetrics());
        dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, context.getResources().getDisplayMetrics());
        dp21 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                21, context.getResources().getDisplayMetrics());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(XSResourceUtil.getColor(R.color.ssound_colorDefaultDividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        mAdapter = adapter;
    }


    /**
     * @see RecyclerView.LayoutManager#calculateItemDecorationsForChild(View, Rect)
     * 这个方法会计算出item的所有decoration的偏移，即改动itemView的rect
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            outRect.top = dividerSize;
            // The column is taken as layout position modulo span count, which holds while each
            // cell spans one column. With 3 spans, position 3 is column 0 and gets the left inset,
            // position 5 is column 2 and gets the right inset, and position 4 gets only the top
            // gap.
            int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int result = viewLayoutPosition % spanCount;
            // With a single span every position gives 0, so only the left inset applies, because
            // this check comes first.
            if (result == 0) {
                outRect.left = dp15;
            } else if (result == spanCount - 1) {
                outRect.right = dp15;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
