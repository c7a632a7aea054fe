/*
 * Registers AEntity rows to the shared task item layout and binds nothing, so such rows show only
 * the layout's own content.
 */
package com.galnerex.task.ui.adapter.tasks;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

public class ADelegate implements ItemDataDelegates<AEntity> {
    @Override
    public int getItemType(List list, int position) {


        return R.layout.ssound_item_task_layout;
    }

    @Override
    public void handlerWayForItem(AEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {


    }
}
