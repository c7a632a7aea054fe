/*
 * Adapter for the role-play list that gives every RolePlayItem a view type equal to its index, so
 * a holder is reused only for an item with the same index. onCreateViewHolder maps that index back
 * to a list position and asks the delegate for the real layout id before inflating. Entries that
 * are not RolePlayItems keep the base adapter's types.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSRolePlayAdapter extends MultiItemAdapter {
    public static final int KEY_TAG = 0x05000000;

    public XSRolePlayAdapter(){
        isShowEmpty=true;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item index, so look up the role-play item carrying that index.
        int position = -1;
        for (int i = 0; i < mTList.size(); i++) {
            Object candidate = mTList.get(i);
            if (candidate instanceof RolePlayItem && ((RolePlayItem) candidate).index == viewType) {
                position = i;
                break;
            }
        }
        BaseViewHolder holder;
        // When no item carries this index, viewType is passed to the base adapter unchanged, as
        // for the base adapter's own types.
        if (position >= 0) {
            final int v = mItemDataDelegates.getItemType(mTList,  position);
            holder = super.onCreateViewHolder(parent, v);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = mTList.get(position);
        if (o instanceof RolePlayItem) {
            RolePlayItem item = (RolePlayItem) o;
            return item.index;
        } else {
            return super.getItemViewType(position);
        }

    }
}
