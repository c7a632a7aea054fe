package com.galnerex.interactive.ui.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSTextAdapter extends MultiItemAdapter {

  @NonNull @Override
  public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Object tObject = mTList.get(viewType);
    BaseRecyclerAdapter.BaseViewHolder holder;
    if (tObject instanceof XSTextEntity) {
      XSTextEntity textEntity = (XSTextEntity) tObject;
      // The view type given here is the value that getItemViewType took from textEntity.pos. It is
      // used as a list index, and the item found there decides the layout through the delegate.
      viewType = mItemDataDelegates.getItemType(mTList, textEntity.pos);
      holder = super.onCreateViewHolder(parent, viewType);
    } else {
      holder = super.onCreateViewHolder(parent, viewType);
    }
    return holder;
  }

  @Override public int getItemViewType(int position) {
    Object tObject = mTList.get(position);
    int viewType;
    if (tObject instanceof XSTextEntity) {
      XSTextEntity textEntity = (XSTextEntity) tObject;
      // For a text entity, the view type is the entity's own pos field instead of the default type
      // from the superclass.
      viewType = textEntity.pos;
    } else {
      viewType = super.getItemViewType(position);
    }
    return viewType;
  }
}
