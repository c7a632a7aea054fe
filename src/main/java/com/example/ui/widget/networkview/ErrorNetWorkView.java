/*
 * Provides the network-error placeholder for a BaseNetWorkView: inflaterView() inflates the error
 * layout and copies the public icon, title, subtitle and button text into it. Only set values are
 * applied, so the layout's own icon and texts stay when a field is zero or empty.
 */
package com.example.ui.widget.networkview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class ErrorNetWorkView extends BaseNetWorkView {
    /**
     * This listener is attached to the error button; like the other fields it is read only when
     * inflaterView() runs.
     */
    public View.OnClickListener mEmptyButtonClickListener;
    public String mErrorButton;
    public String mSubTitle;
    public String mTitle;
    public int mIconResId;

    public ErrorNetWorkView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected View inflaterView(ViewGroup parentView) {
        // The parent supplies layout params only; the view is not attached to it here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ssound_adapter_network_error, parentView, false);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        TextView errorButton = (TextView) view.findViewById(R.id.error_button);

        if (mIconResId > 0) {
            icon.setImageResource(mIconResId);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            subTitle.setText(mSubTitle);
        }

        if (!TextUtils.isEmpty(mErrorButton)) {
            errorButton.setText(mErrorButton);
        }

        if (mEmptyButtonClickListener != null) {
            errorButton.setOnClickListener(mEmptyButtonClickListener);
        }
        return view;
    }
}
