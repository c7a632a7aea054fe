/*
 * Uses the same view-type scheme as the role-play adapter but expects each item's index to equal
 * its list position. onCreateViewHolder reads the entry at position viewType and uses it only if
 * it is a RolePlayItem with that index. If the items are reordered or other entries sit before
 * them, the lookup misses and viewType goes to the base adapter as is.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSRolePlayPreviewAdapter extends MultiItemAdapter {

    public XSRolePlayPreviewAdapter(){
        isShowEmpty=true;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's index; it is only used for this lookup when it is a valid list position holding that item.
        Object o = viewType >= 0 && viewType < mTList.size() ? mTList.get(viewType) : null;
        BaseViewHolder holder;
        if (o instanceof RolePlayItem && ((RolePlayItem) o).index == viewType) {
            RolePlayItem item = (RolePlayItem) o;
            // Here item.index equals the list position, so the delegate sees the same position
            // that getItemViewType was called with.
            final int v = mItemDataDelegates.getItemType(mTList,  item.index);
            holder = super.onCreateViewHolder(parent, v);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = mTList.get(position);
        int v;
        if (o instanceof RolePlayItem) {
            RolePlayItem item = (RolePlayItem) o;
            v = item.index;
        } else {
            v = super.getItemViewType(position);
        }
        return v;
    }
}
