/*
 * Binds a NetHelpEntity to the ssound_item_net_help row: two text lines and two images, with the
 * layout id serving as view type at every position.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class NetHelpDelegate implements ItemDataDelegates<NetHelpEntity> {
    @Override
    public int getItemType(List total, int position) {
        return R.layout.ssound_item_net_help;
    }

    @Override
    public void handlerWayForItem(NetHelpEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int i) {
        holder.setText(R.id.des1Tv,data.des1);
        holder.setText(R.id.des2Tv,data.des2);
        // icon and positionIcon are drawable resource ids, as NetHelpPresenter passes them.
        holder.setImageResource(R.id.iconIv,data.icon);
        holder.setImageResource(R.id.posIconIv,data.positionIcon);
    }
}
