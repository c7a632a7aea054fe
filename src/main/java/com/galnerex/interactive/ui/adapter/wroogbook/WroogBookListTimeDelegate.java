/*
 * Binds a time header row by setting the entity's time on tvTime. As in the other delegates, the
 * returned layout id also serves as the item type.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;

import java.util.List;

public class WroogBookListTimeDelegate implements ItemDataDelegates<WroogBookListTimeEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_time;
    }

    @Override
    public void handlerWayForItem(WroogBookListTimeEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvTime = holder.getView(R.id.tvTime);
        // The time is shown as stored in the entity; no formatting is done here.
        tvTime.setText(data.time);
    }
}
