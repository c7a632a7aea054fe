/*
 * Binds each pronunciation entry's name to a text row, adding " ," after every entry but the last
 * so the rows read as one comma-separated list.
 */
package com.galnerex.interactive.ui.adapter.pronskill;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class PronDelegate implements ItemDataDelegates<PronEntity> {
    private int size = 0;

    @Override
    public int getItemType(List list, int position) {
        // The size is cached here because handlerWayForItem gets no list, so it relies on this
        // call running first for the same list; with size 3, only position 2 is left without the
        // comma.
        size = list.size();
        return R.layout.ssound_item_pron_skill;
    }

    @Override
    public void handlerWayForItem(PronEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tvText, data.name + (size - 1 == position ? "" : " ,"));
    }
}
