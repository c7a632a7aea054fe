package com.galnerex.library.adapter.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that caches the child views it has looked up, with setters for the common bindings.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache keyed by view id, filled on first lookup.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Finds the child once and returns the cached view afterwards; null if the row has no such id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which get() returns as absent, so it is looked up again
            // next time.
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong view type fails with ClassCastException where the caller assigns
        // it.
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        // The setters throw NullPointerException when the row has no view with this id. Each
        // returns this so calls can be chained.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * A hidden view is GONE, so it gives up its space in the row.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // A shown view becomes VISIBLE, whatever its state was before.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
