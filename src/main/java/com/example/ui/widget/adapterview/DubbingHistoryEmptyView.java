/*
 * Builds an empty-state view for an adapter from public fields that are read only at inflation
 * time. Callers fill the icon, title, button text and listener first. inflaterView then applies
 * whichever of them were set over the layout defaults, and getEmptyButton exposes the button
 * afterwards.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.networkview.BaseNetWorkView;

public class DubbingHistoryEmptyView extends BaseNetWorkView {

  /**
   * Only positive resource ids are applied, so 0 or a negative value keeps the layout's default
   * image.
   */
  public int mIconResId;
  public String mTitle;
  public String mSubTitle;
  public String mEmptyButton;

  public View.OnClickListener mEmptyButtonClickListener;

  private TextView mEmptyButtonView;

  public DubbingHistoryEmptyView(Context context, View parent) {
    super(context, parent);
  }

  @Override
  protected View inflaterView(ViewGroup parent) {
    View layout = LayoutInflater.from(mContext)
            .inflate(R.layout.ssound_adapter_exercise_record_empty, parent, false);
    ImageView emptyCover = (ImageView) layout.findViewById(R.id.empty_cover);
    TextView emptyTitle = (TextView) layout.findViewById(R.id.empty_title);
    // Kept in a field so getEmptyButton can hand it out. Before inflation that getter returns
    // null.
    mEmptyButtonView = (TextView) layout.findViewById(R.id.empty_button);
    if (mIconResId > 0) {
      emptyCover.setImageResource(mIconResId);
    }
    // A null or empty string leaves the text the layout already declares; the same rule holds for
    // the button text below.
    if (!TextUtils.isEmpty(mTitle)) {
      emptyTitle.setText(mTitle);
    }
    if (!TextUtils.isEmpty(mEmptyButton)) {
      mEmptyButtonView.setText(mEmptyButton);
    }

    if (mEmptyButtonClickListener != null) {
      mEmptyButtonView.setOnClickListener(mEmptyButtonClickListener);
    }
    // The background styling runs on every inflation, whether or not button text or a listener
    // were supplied.
    DrawableUtil.getInstance().setBackground(mContext,mEmptyButtonView);
    return layout;
  }

  public TextView getEmptyButton() {
    return mEmptyButtonView;
  }
}
