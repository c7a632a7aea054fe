/*
 * A delegate for String rows that returns layout id 0 for every position and binds nothing to its
 * holder.
 */
package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;

import java.util.List;

public class XSRecordDetailItemTaskNotComplete implements ItemDataDelegates<String> {

    @Override
    public int getItemType(List list, int position) {
        return 0;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

    }
}
