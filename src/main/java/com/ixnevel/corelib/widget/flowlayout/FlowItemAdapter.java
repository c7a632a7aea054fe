/*
 * The source of a FlowLayout's children: setAdapter builds one view per position, from 0 to
 * getItemCount() - 1, through getView.
 */
package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a {@link FlowLayout} its items.
 */
public abstract class FlowItemAdapter<T> {

    public abstract int getItemCount();

    public abstract T getItem(int position);

    public abstract View getView(Context context, ViewGroup flowLayout, int position);
}
