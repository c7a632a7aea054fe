package com.example.ui.adapterv1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: the view type of a row is the layout it is inflated from, and
 * each data row is bound through {@link #bindDataToView} with the item's click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    /**
     * setList replaces this with the caller's list without copying it, and getList hands it out,
     * so changes made outside need a notify call.
     */
    protected List<T> mTList = new ArrayList<>();
    private OnItemClickListener<T> mItemClickListener;

    /**
     * @return the layout id of the row at this position
     */
    protected abstract int getItemType(int position);

    protected abstract void bindDataToView(BaseViewHolder holder, T data, int position);

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * A null list adds nothing; the list is refreshed either way.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mTList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the list at this index and refreshes the inserted rows.
     */
    public void addAll(List<? extends T> list, int index) {
        // Unlike addAll(List), a null list throws here, and the index must lie in 0..size.
        mTList.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    public void add(T t) {
        mTList.add(t);
        notifyDataSetChanged();
    }

    public void add(T t, int index) {
        // The index must lie in 0..size, or this throws.
        mTList.add(index, t);
        notifyDataSetChanged();
    }

    public void clear() {
        mTList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mTList;
    }

    public void setList(List<T> list) {
        mTList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mTList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return mTList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is used as a layout id, so getItemType must return layout resources.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Captured at bind time, so a click reports the item this row was bound with, even if the
        // list has changed since.
        final T data = mTList.get(position);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onClick(v, holder, data, currentPosition(holder, position)));
            holder.itemView.setOnLongClickListener(v -> {
                mItemClickListener.onLongClick(v, holder, data, currentPosition(holder, position));
                // The long click is always consumed, so no click follows it.
                return true;
            });
        }
        // The position given here may be out of date by the time of a click; the listeners use
        // currentPosition instead.
        bindDataToView(holder, data, position);
    }

    /**
     * The row's position now; the bind-time one while the list has none for it (a data change not
     * yet laid out, or a holder bound outside a RecyclerView).
     */
    private static int currentPosition(BaseViewHolder holder, int bindPosition) {
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? bindPosition : position;
    }

    public static class BaseViewHolder extends com.galnerex.library.adapter.base.BaseViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, BaseViewHolder holder, T data, int position);

        void onLongClick(View view, BaseViewHolder holder, T data, int position);
    }
}
