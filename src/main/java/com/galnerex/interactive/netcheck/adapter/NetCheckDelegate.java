/*
 * Binds one NetCheckEntity to a row of the ssound_item_net_check layout. The entity's type picks
 * the title and description colors, its two drawables fill the side icons, and its texts fill the
 * labels, with the description hidden when it is empty.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class NetCheckDelegate implements ItemDataDelegates<NetCheckEntity> {
    @Override
    public int getItemType(List total, int position) {
        // The layout id doubles as the view type and is the same at every position.
        return R.layout.ssound_item_net_check;
    }

    @Override
    public void handlerWayForItem(NetCheckEntity entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ImageView leftIcon = holder.getView(R.id.leftIcon);
        ImageView rightIcon = holder.getView(R.id.rightIcon);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView desTv = holder.getView(R.id.desTv);
        // Type 0 gives both texts ssound_color_999999, type 1 makes only the title
        // ssound_color_333333, and type 2 makes both ssound_color_de350b; any other value sets no
        // color.
        switch (entity.type) {
            case 0:
                titleTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
                desTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
                break;
            case 1:
                titleTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                desTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
                break;
            case 2:
                titleTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_de350b));
                desTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_de350b));
                break;
        }
        leftIcon.setBackgroundDrawable(entity.leftDrawable);
        rightIcon.setBackgroundDrawable(entity.rightDrawable);
        titleTv.setText(entity.title);
        desTv.setText(entity.des);
        // TextUtils.isEmpty also counts null as empty, and visibility is set on every bind because
        // a reused holder may still carry the previous row's state.
        desTv.setVisibility(TextUtils.isEmpty(entity.des) ? View.GONE : View.VISIBLE);
    }
}
