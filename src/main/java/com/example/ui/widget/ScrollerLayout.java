/*
 * Vertical container that stacks its children top to bottom and centers each one horizontally.
 * When the stack is shorter than the available space it is centered vertically; when it is taller,
 * it can be dragged up and down. onMeasure records the padding and the content area, and onLayout
 * uses them to re-measure and place the children and to compute topBorder and bottomBorder.
 * onTouchEvent then scrolls between those borders. onLayout casts every child's params to
 * MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ScrollerLayout extends ViewGroup {

    private static final String TAG = "ScrollerLayout";
    /**
     * Scroll limits measured from the top padding. onLayout sets them and onTouchEvent reads them.
     */
    private int topBorder;
    private int bottomBorder;
    private Context mContext;
    /**
     * Y position of the previous touch event, used to turn each move into a scroll delta.
     */
    private float mLastMove;
    private int mTouchSlop;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Content width and height inside the padding, stored by onMeasure for placing and centering
     * in onLayout.
     */
    private int width;
    private int measuredheight;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Measured against this view's own specs; onLayout measures each child again with its
            // own limits.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);//分别测量子控件大小
        }

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        width = getMeasuredWidth() - paddingLeft - paddingRight;//子控件可用宽度
        measuredheight = getMeasuredHeight() - paddingTop - paddingBottom;//子控件可用高度

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(mContext, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event, so ancestors such as scrolling parents are told not to intercept
        // gestures that start inside this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Resets the scroll position on every layout, so child positions are computed from an
        // unscrolled origin.
        scrollTo(0, 0);
        int childCount = getChildCount();
        int lastHeightHalf = 0;
        int childViewHeight = paddingTop;
        int totalChildViewHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Children are capped at the content width and the screen height, not this view's
            // height. A stack can therefore be taller than this view and become scrollable.
            childView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST));
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int left = params.leftMargin;
            int top = params.topMargin;
            int right = params.rightMargin;
            int bottom = params.bottomMargin;
            // Running sum of each child's height plus its top and bottom margins.
            totalChildViewHeight = totalChildViewHeight + top + bottom + childView.getMeasuredHeight();
        }
        // 子控件总高度不足时垂直居中
        if (measuredheight > totalChildViewHeight) {
            // Example: with 600px of content height and 400px of children, the 100px offset is
            // added below the top padding.
            lastHeightHalf = (measuredheight - totalChildViewHeight) / 2;
            childViewHeight = childViewHeight + lastHeightHalf;
        }
        int childLeftLast = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int left = params.leftMargin;
            int top = params.topMargin;
            int right = params.rightMargin;
            int bottom = params.bottomMargin;
            int measuredHeight = childView.getMeasuredHeight();
            int measuredWidth = childView.getMeasuredWidth();
            childLeftLast = 0;
            int childAllWidth = childView.getMeasuredWidth() + left + right;
            if (width > childAllWidth) {
                // Example: with a 300px content width and a 200px child with 10px side margins,
                // the child starts 40px in, before its left margin.
                childLeftLast = (width - childAllWidth) / 2;
            }
            // Both edges are offset by the left margin, so the child's drawn width equals its
            // measured width.
            childView.layout(paddingLeft + childLeftLast + left, top + childViewHeight, childLeftLast + left + measuredWidth + paddingLeft, +childViewHeight + top + measuredHeight);
            // Advances the running top by this child's height and both vertical margins, so the
            // next child starts after this child's bottom margin.
            childViewHeight = childViewHeight + measuredHeight + top + bottom;
        }
        // With no children both borders are zero, and onTouchEvent then refuses the down event.
        if (childCount == 0) {
            topBorder = 0;
            bottomBorder = 0;
            return;
        }
        View firstChildView = getChildAt(0);
        MarginLayoutParams params = (MarginLayoutParams) firstChildView.getLayoutParams();
        // Includes any centering offset, so topBorder equals that offset when the content fits and
        // is 0 when it does not.
        topBorder = firstChildView.getTop() - params.topMargin - paddingTop;
        // Bottom of the last child measured from the top padding, not counting its bottom margin.
        bottomBorder = getChildAt(childCount - 1).getBottom() - paddingTop;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        int height = getHeight() - paddingTop - paddingBottom;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the content is shorter than the visible height, the down event is refused.
                // The view then gets no move events for that gesture, so nothing scrolls.
                if (bottomBorder<height)return result;
                mLastMove = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                // A positive dy means the finger moved up, which scrolls the content toward
                // bottomBorder.
                int dy = (int) (mLastMove - moveY);
                if (dy > 0) {
                    // Example: with height 500, bottomBorder 800, scrollY 250 and dy 100, the
                    // scroll would reach 850. It is clamped to 300, the last position that still
                    // shows the bottom.
                    if (getScrollY() + height + dy > bottomBorder) {
                        scrollTo(0, bottomBorder - height);
                        return true;
                    }
                } else if (dy < 0) {
                    // Clamps at topBorder. mLastMove is not updated on a clamped move, so the next
                    // delta is measured from the last unclamped point.
                    if (getScrollY() + dy < topBorder) {
                        scrollTo(0, topBorder);
                        return true;
                    }
                }
                scrollBy(0, dy);
                mLastMove = moveY;
                break;
        }
        // Every event that reaches this point is consumed.
        return true;
    }
}
