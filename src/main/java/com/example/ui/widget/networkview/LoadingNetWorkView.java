/*
 * Provides the loading placeholder for a BaseNetWorkView; inflaterView() inflates the loading
 * layout as it is, binding no data, sized by the parent's layout params but not attached to it.
 */
package com.example.ui.widget.networkview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

public class LoadingNetWorkView extends BaseNetWorkView {
    public LoadingNetWorkView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected View inflaterView(ViewGroup parentView) {
        return LayoutInflater.from(mContext).inflate(R.layout.ssound_adapter_loading, parentView, false);
    }
}
