/*
 * Shows every item of a RecyclerView.Adapter at once as children of a LinearLayout inside a
 * NestedScrollView, instead of recycling rows. An adapter data observer turns change, insert,
 * remove and move notices into rebuilds, inserts, removals or rebinds. These keep holderList
 * index-for-index with the adapter and with the layout's children. Separately, touch events and
 * scroll changes drive a state machine of idle, touch scroll and fling. The idle state is found by
 * a main-thread handler that polls the scroll offset every 80 ms until it stops changing, and
 * state changes and each scroll change go to an optional OnScrollListener.
 */
package com.example.ui.widget.rv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UnRealRecyclerView extends NestedScrollView {

    /**
     * DEBUG gates all output from log() and the event logging in the two touch handlers.
     */
    private static final boolean DEBUG = true;
    /**
     * True from a touch-down until up or cancel. It decides whether a scroll change counts as
     * touch scroll or fling, and it blocks the idle check while a finger is down.
     */
    private boolean mIsTouched = false;
    private LinearLayout mContent;
    private RecyclerView.Adapter mAdapter;

    public UnRealRecyclerView(Context context) {
        this(context, null);
    }

    public UnRealRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnRealRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ssound_layout_un_real_rv, this);
        // mContent is the LinearLayout that receives one child per adapter item, inside the layout
        // just inflated into this view.
        mContent = ((LinearLayout) findViewById(R.id.id_un_real_content));
        // holderList is declared further down without an initializer, so it must be created here
        // before any adapter notice can reach it.
        holderList = new ArrayList<>();
    }

    public
    @Nullable
    RecyclerView.ViewHolder getHolderItem(int i) {
        // Returns the holder stored for adapter position i, which is null if the adapter produced
        // none; an index outside holderList throws IndexOutOfBoundsException.
        return holderList.get(i);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // No rows are built here. Items already in the adapter appear only after the adapter sends
        // a notification to the observer below.
        this.mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    change();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    // Both onItemRangeChanged overloads rebind the existing rows in place; the
                    // payload is not used.
                    updateItem(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    updateItem(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    // Inserted ranges create and bind new holders at their adapter positions,
                    // shifting later rows down.
                    addAllData(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    removeItems(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move rebuilds every row so the views and holderList follow the new
                    // adapter order.
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    change();
                }
            });
        }
    }

    private void change() {
        try {
            // Children and holders are cleared first so addAllData(0, count) inserts positions
            // 0..count-1 into empty lists. An exception during the rebuild is caught and dropped,
            // leaving the rows built up to that point.
            mContent.removeAllViews();
            holderList.clear();
            int count = mAdapter.getItemCount();
            addAllData(0, count);
        } catch (Exception e) {

        }
    }

    private void removeItems(int positionStart, int itemCount) {
        try {
            // Index positionStart stays fixed because each removal shifts later children down, so
            // itemCount removals at positionStart clear the range; holderList is trimmed the same
            // way.
            for (int position = positionStart; position < positionStart + itemCount; position++) {
                View childAt = mContent.getChildAt(positionStart);
                if (childAt != null) {
                    mContent.removeView(childAt);
                }
                // The holder slot is removed even when no child view exists, because null holders
                // still occupy an index in holderList.
                holderList.remove(positionStart);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void fling(int velocityY) {
        // Fling velocity is cut to a quarter, so a fling of 8000 px/s starts at 2000 px/s and
        // travels a shorter distance.
        super.fling(velocityY / 4);
    }

    public void smoothScrollToPosition(int position) {
        int size = holderList.size();
        if (position < size) {
            int height = mContent.getHeight();
            RecyclerView.ViewHolder viewHolder = holderList.get(position);
            int top = viewHolder.itemView.getTop();
            int scrollY = getScrollY();
            top = top + scrollY;
            // The target offset is proportional to the position's share of the item count. With a
            // content height of 2000 and 10 holders, position 3 scrolls to 2000 * 3 / 10 = 600.
            int i = (int) (height * ((float) position / holderList.size()));
            Log.e("smoothScrollToPosition", "total " + height + " curr" + i);
            smoothScrollTo(0, i);
        }
    }

    private void updateItem(int positionStart, int itemCount) {
        try {
            // holderList.get throws once position passes its size, and the swallowed exception ends
            // the loop there.
            for (int position = positionStart; position < positionStart + itemCount; position++) {
                RecyclerView.ViewHolder holder = holderList.get(position);
                if (holder != null) {
                    // Rebinds the existing holder with the same adapter position; no new holder is
                    // created.
                    mAdapter.onBindViewHolder(holder, position);
                    View childAt = holder.itemView;
                    // The rebound view is removed and re-added at the same index, so it keeps
                    // its position in the LinearLayout.
                    int index = mContent.indexOfChild(childAt);
                    mContent.removeView(childAt);
                    childAt.requestLayout();
                    childAt.invalidate();
                    mContent.addView(childAt, index);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds one entry per adapter position, in adapter order, null holders included. Each data
     * operation updates it in step with mContent, so index i names the same row in both.
     */
    private List<RecyclerView.ViewHolder> holderList;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void addAllData(int positionStart, int itemCount) {
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            // This method has no try block, so an adapter exception reaches the caller; only
            // change() catches it.
            int type = mAdapter.getItemViewType(i);
            RecyclerView.ViewHolder holder = mAdapter.createViewHolder(mContent, type);
            // Holders are inserted at their adapter position, so holderList order matches
            // adapter order; null holders are still stored to keep indexes aligned.
            holderList.add(i, holder);
            if (holder != null) {
                mAdapter.onBindViewHolder(holder, i);
                // Inserting 2 items at position 1 into 3 rows puts the new views at indexes 1 and
                // 2 and shifts the old rows 1 and 2 to 3 and 4.
                mContent.addView(holder.itemView, i);
            }
        }
    }

    private static final int MSG_SCROLL = 1;
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    /**
     * Built on the main looper, so handleMessage reads the scroll offset on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Holds the scroll offset from the previous check. Integer.MIN_VALUE means no sample yet,
        // so a new series of checks needs two samples before it can report idle.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message message) {
            boolean had = false;
            switch (message.what) {
                case MSG_SCROLL:
                    int y = getScrollY();
                    log("handleMessage, lastY = " + mLastY + ", y = " + y);

                    // Idle needs no finger down and an unchanged offset across two checks 80 ms
                    // apart. Samples of 500 then 500 give idle, while 500 then 530 stores 530 and
                    // schedules another check.
                    if (!mIsTouched && mLastY == y) {
                        mLastY = Integer.MIN_VALUE;
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    } else {
                        mLastY = y;
                        restartCheckStopTiming();
                    }
                    had = true;
                    break;
            }
            return had;
        }
    });

    private void restartCheckStopTiming() {
        // Pending messages are removed first so only one check is in flight, and each call
        // restarts the 80 ms window instead of stacking checks.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent also sees events bound for child views, so touch-downs on rows
        // still set mIsTouched.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Up and cancel are handled here, clearing mIsTouched and starting the stop check, because
        // no further onScrollChanged may arrive after the finger lifts.
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                mIsTouched, oldl, l, oldt, t));

        // While touched, a scroll change is a touch scroll; otherwise it is a fling, and each
        // change pushes the idle check back another 80 ms.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (DEBUG) {
                    log("handleEvent, action = " + ev.getAction());
                }
                mIsTouched = true;
                break;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (DEBUG) {
                    log("handleEvent, action = " + ev.getAction());
                }
                mIsTouched = false;
                restartCheckStopTiming();
                break;
        }
    }

    private void setScrollState(int state) {
        // The listener hears only real changes, so the many onScrollChanged calls during one fling
        // yield a single FLING notice.
        if (mScrollState != state) {
            log(String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, state));

            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(getClass().getSimpleName(), msg);
        }
    }

    /**
     * The state constants are the values passed to onScrollStateChanged and returned by
     * getScrollState.
     */
    public interface OnScrollListener {

        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(UnRealRecyclerView nsv, int scrollState);

        void onScroll(UnRealRecyclerView nsv, boolean isTouched, int scrollX, int scrollY, int oldX, int oldY);
    }
}
