/*
 * Supplies an adapter's empty-state view by overriding the base class's inflaterView hook so that
 * it inflates one fixed empty layout.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.networkview.BaseNetWorkView;

public class BaseEmptyView extends BaseNetWorkView {

    public BaseEmptyView(Context context, View parent) {
        super(context, parent);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        // Passing parent with attachToRoot false lets the root pick up layout params from the
        // parent while leaving the attaching to the caller.
        return LayoutInflater.from(mContext).inflate(R.layout.ssound_adapter_base_empty, parent, false);
    }

}
