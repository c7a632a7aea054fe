package com.galnerex.interactive.ui.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSTextAdapter extends MultiItemAdapter {

  @NonNull @Override
  public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The view type given here is the value that getItemViewType took from textEntity.pos, which
    // can differ from the list index when paragraphs are skipped, so the entity is looked up by pos
    // and the item found there decides the layout through the delegate.
    int index = -1;
    for (int i = 0; i < mTList.size(); i++) {
      Object tObject = mTList.get(i);
      if (tObject instanceof XSTextEntity && ((XSTextEntity) tObject).pos == viewType) {
        index = i;
        break;
      }
    }
    BaseRecyclerAdapter.BaseViewHolder holder;
    if (index >= 0) {
      viewType = mItemDataDelegates.getItemType(mTList, index);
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
