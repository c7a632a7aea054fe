/*
 * Each position below the wrapped adapter's count belongs to the wrapped adapter unchanged. Past
 * it, footer k (position minus that count) gets view type TYPE_FOOTER + k, and onCreateViewHolder
 * maps that type back to the k-th stored view. The observer registered in the constructor relays
 * every wrapped change at the same positions, which holds because the footers come after all rows.
 * Footer holders are created but never bound.
 */
package com.example.ui.adapterv1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and shows footer views after its rows. The wrapped adapter keeps its own
 * positions; its changes and its attach/detach calls are passed through.
 */
@SuppressWarnings("unchecked")
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Footer view types count up from here, below any layout id or index the wrapped adapter uses. */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Raw type, so the calls made on it are unchecked, which is why the class suppresses those
     * warnings.
     */
    private final RecyclerView.Adapter mWrappedAdapter;
    /**
     * Kept in display order; a view's index here is the offset added to TYPE_FOOTER for its type.
     */
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.mWrappedAdapter = adapter;
        // Footers follow the rows, so a wrapped position is the same position here and each range
        // can be passed on as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            // A move is relayed as a full data change, so every row is redrawn instead of
            // animated.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return mWrappedAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int wrappedCount = mWrappedAdapter.getItemCount();
        // With 5 wrapped rows and 2 footers, position 6 is footer 1 and gets type
        // Integer.MIN_VALUE + 1.
        return position < wrappedCount ? mWrappedAdapter.getItemViewType(position)
                : TYPE_FOOTER + position - wrappedCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the offset from getItemViewType. A wrapped type of 0 or more wraps to a
        // negative number, and -1 gives Integer.MAX_VALUE, so both fail the range check and go to
        // the wrapped adapter.
        int footer = viewType - TYPE_FOOTER;
        if (footer >= 0 && footer < mFooterViews.size()) {
            // The holder wraps the stored view itself. The subclass is empty because ViewHolder is
            // abstract.
            return new RecyclerView.ViewHolder(mFooterViews.get(footer)) {
            };
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows are skipped and show their views as they were added.
        if (position < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Passing the payloads on keeps a wrapped adapter's partial rebinds working.
        if (position < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The wrapped adapter gets the same attach and detach calls it would get if it were set on
        // the list directly.
        mWrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mWrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
