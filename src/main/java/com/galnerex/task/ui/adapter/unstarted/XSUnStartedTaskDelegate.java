/*
 * Delegate for unstarted-task rows. It reports its layout resource id as the item type for every
 * position, and it binds the entity's title and formatted end-time text into two views of the row.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * des: 未开始任务 列表页 委托
 */
public class XSUnStartedTaskDelegate implements ItemDataDelegates<XSUnStartedTaskEntity> {
    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_task_not_started_layout;
    }

    @Override
    public void handlerWayForItem(XSUnStartedTaskEntity data, BaseRecyclerAdapter.BaseViewHolder mHolder, int position) {
        mHolder.setText(R.id.id_task_not_started_tv, data.getTitle());
        // getEndTime returns the localized string with the end date already inserted, not the raw
        // date.
        mHolder.setText(R.id.id_task_end_time_tv, data.getEndTime());
    }
}
