/*
 * Inflates the network-error layout for an adapter. When a click listener was assigned beforehand,
 * the whole root becomes clickable and is forced visible.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.networkview.BaseNetWorkView;

public class BaseNetworkErrorView extends BaseNetWorkView {

  /**
   * Read only inside inflaterView, so it must be assigned before inflation runs. A listener set
   * afterwards is never attached.
   */
  public View.OnClickListener mEmptyButtonClickListener;
  public ViewGroup mRefreshLayout;

  public BaseNetworkErrorView(Context context, View parent) {
    super(context, parent);
  }

  @Override
  protected View inflaterView(ViewGroup parent) {
    View layout = LayoutInflater.from(mContext)
            .inflate(R.layout.ssound_adapter_base_network, parent, false);
    // The layout root is cast to ViewGroup, so the layout's top element has to be a ViewGroup or
    // inflation throws ClassCastException.
    mRefreshLayout = (ViewGroup) layout;
    if (mEmptyButtonClickListener != null) {
      mRefreshLayout.setOnClickListener(mEmptyButtonClickListener);
      mRefreshLayout.setVisibility(View.VISIBLE);
    }
    return layout;
  }
}
