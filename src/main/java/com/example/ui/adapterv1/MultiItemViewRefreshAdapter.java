/*
 * Refresh-capable adapter for mixed item objects, whose view type and binding come from an
 * ItemDelegateManager filled through addItemDelegate. Besides the normal rows it can show one
 * first-load row, when mIsFirstLoading is set and a first layout is given, or one empty row built
 * from mEmptyPair. While the adapter is attached to a RecyclerView, a data observer sets
 * isShowEmpty after any change that leaves the list empty, and every add clears that flag.
 * getItemCount, getItemType and onBindViewHolder read these flags to switch between one
 * placeholder row and the real rows.
 */
package com.example.ui.adapterv1;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 多类型的刷新
 */

public class MultiItemViewRefreshAdapter extends BaseViewRefreshRecyclerAdapter<Object> {


    /**
     * Each notification rechecks emptiness; the observer only ever turns empty mode on, and the
     * add methods turn it off.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };
    protected ItemDelegateManager mItemDataDelegates;
    /**
     * When true, getItemCount returns 1 and that row is bound from mEmptyPair.
     */
    protected boolean isShowEmpty;
    private static final int DEFAULT_POSITION = 0;
    @LayoutRes
    private int FIRST_LOAD_LAYOUT = 0;
    private Pair<?, ? extends ItemDataDelegates> mEmptyPair;
    /**
     * While true and a first layout is set, one first-load row is shown; binding it clears the
     * flag.
     */
    protected boolean mIsFirstLoading = false;

    public MultiItemViewRefreshAdapter() {
        mItemDataDelegates = new ItemDelegateManager();
    }

    @Override
    public void addAll(List list) {
        // Cleared before super adds, so the count and types computed afterwards come from the real
        // rows.
        hideEmptyType();
        super.addAll(list);
    }

    @Override
    public void add(Object o) {
        hideEmptyType();
        super.add(o);
    }

    @Override
    public void add(Object o, int index) {
        hideEmptyType();
        super.add(o, index);
    }

    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
        }
    }

    private void showEmpty() {
        if (isEmptyData()) {
            isShowEmpty = true;
        }
    }

    public void addItemDelegate(HashMap<Class, ItemDataDelegates> itemDataDelegates) {
        mItemDataDelegates.addItemDelegate(itemDataDelegates);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // First-load binding takes priority over the empty row.
        if (mIsFirstLoading) {
            bindFirstView(holder);
        } else if (isShowEmpty) {
            // Binding in empty mode needs the pair, whereas getItemType falls back to the
            // delegates when the pair is null.
            if (null == mEmptyPair) {
                throw new IllegalArgumentException("no  empty params");
            }
            Object data = mEmptyPair.first;
            //noinspection unchecked
            mEmptyPair.second.handlerWayForItem(data, holder, DEFAULT_POSITION);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * The base version only clears the flag so that later bindings take the empty or normal path;
     * an override that leaves it set keeps the adapter in first-load mode.
     */
    protected void bindFirstView(BaseViewHolder holder) {
        mIsFirstLoading = false;
    }

    @Override
    protected void bindDataToViewPayloads(BaseViewHolder holder, Object data, List<Object> payloads) {

        super.bindDataToViewPayloads(holder, data, payloads);
    }

    @Override
    protected void bindDataToView(BaseViewHolder holder, Object data, int position) {
        if (null == mItemDataDelegates) {
            throw new IllegalArgumentException("no handler way");
        }

        mItemDataDelegates.handlerWayForItem(data, holder, position);
    }

    public void setFirstLayout(@LayoutRes int firstLayout) {
        this.FIRST_LOAD_LAYOUT = firstLayout;
    }


    public void setEmptyLayout(Pair<?, ? extends ItemDataDelegates> emptyType) {
        this.mEmptyPair = emptyType;
    }

    @Override
    protected int getItemType(int position) {
        int itemType;
        // The checks run in this order: first-load, then empty (only when a pair is set), then the
        // delegate manager.
        if (shouldShowFirstLoading()) {
            itemType = FIRST_LOAD_LAYOUT;
        } else if (isShowEmpty && mEmptyPair != null) {
            // The empty delegate receives the whole list and the position, as the normal delegates
            // do.
            itemType = mEmptyPair.second.getItemType(mTList, position);
        } else {
            if (null == mItemDataDelegates) {
                throw new IllegalArgumentException("No layout item ");
            }
            itemType = mItemDataDelegates.getItemType(mTList, position);
        }
        return itemType;
    }

    private boolean shouldShowFirstLoading() {
        return mIsFirstLoading && FIRST_LOAD_LAYOUT != 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is active only while attached, so a list emptied while detached sets
        // isShowEmpty only on the next change after attaching.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        // For example, three held items in normal mode give super's count, while empty or
        // first-load mode gives 1.
        return (shouldShowFirstLoading() || isShowEmpty) ? 1 : super.getItemCount();
    }

    public boolean isEmptyData() {
        return mTList == null || mTList.isEmpty();
    }

    /**
     * Returns 1 for every position, so each item takes a single span.
     */
    public int getSpanSize(int position, RecyclerView.LayoutManager layoutManager) {
        return 1;
    }
}
