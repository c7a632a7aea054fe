/*
 * Provides the empty-data placeholder for a BaseNetWorkView: inflaterView() inflates the empty
 * layout and fills its icon, title, subtitle and button from the public fields. Callers set those
 * fields before the view is inflated; anything left empty keeps what the layout defines.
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

/**
 * 空布局
 */
public class EmptyNetWorkView extends BaseNetWorkView {

    /**
     * These fields are read only when inflaterView() runs, so later changes do not reach a view
     * that is already inflated.
     */
    public View.OnClickListener mEmptyButtonClickListener;
    public String mEmptyButton;
    public String mSubTitle;
    public String mTitle;
    public int mIconResId;

    public EmptyNetWorkView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected View inflaterView(ViewGroup parentView) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it; attaching is left to the caller.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ssound_adapter_empty_data, parentView, false);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        TextView emptyButton = (TextView) view.findViewById(R.id.empty_button);

        // An id of 0 or below leaves the layout's icon, and null or empty strings leave the
        // layout's texts.
        if (mIconResId > 0) {
            icon.setImageResource(mIconResId);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            subTitle.setText(mSubTitle);
        }

        if (!TextUtils.isEmpty(mEmptyButton)) {
            emptyButton.setText(mEmptyButton);
        }

        if (mEmptyButtonClickListener != null) {
            emptyButton.setOnClickListener(mEmptyButtonClickListener);
        }
        return view;
    }
}
