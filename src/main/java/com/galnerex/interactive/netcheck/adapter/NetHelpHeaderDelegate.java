/*
 * Binds a plain String item as the header text of the ssound_item_net_help_solve_net row, with the
 * layout id serving as view type at every position.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class NetHelpHeaderDelegate implements ItemDataDelegates<String> {
    @Override
    public int getItemType(List total, int position) {
        return R.layout.ssound_item_net_help_solve_net;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int i) {
        holder.setText(R.id.headerTv, data);
    }
}
