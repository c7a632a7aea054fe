/*
 * Delegate for date-label rows in the unstarted-task list. Its item type is its own layout
 * resource id, whatever the list and position, and binding copies the entity's text field into the
 * label view.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * des: 日期处理类
 */
public class XSTimeLabelDelegate implements ItemDataDelegates<XSTimeLabelEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_task_time_label_layout;
    }

    @Override
    public void handlerWayForItem(XSTimeLabelEntity data, BaseRecyclerAdapter.BaseViewHolder mHolder, int position) {
        mHolder.setText(R.id.id_task_not_started_time_label, data.text);
    }
}
