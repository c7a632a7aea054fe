package com.example.ui.adapterv1;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Adds partial refresh: a row notified with a payload is rebound through
 * {@link #bindDataToViewPayloads}, which by default binds the whole row again.
 */
public abstract class BaseViewRefreshRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the whole row is bound again, click listeners included.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The click listeners are not set again here; those from the last full bind stay on
            // the row.
            bindDataToViewPayloads(holder, mTList.get(position), payloads);
        }
    }

    protected void bindDataToViewPayloads(BaseViewHolder holder, T data, List<Object> payloads) {
        bindDataToView(holder, data, holder.getAdapterPosition());
    }
}
