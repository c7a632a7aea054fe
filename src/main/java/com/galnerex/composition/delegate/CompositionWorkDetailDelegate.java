/*
 * Binds one work-detail item to a recycler row. The item type is always the same layout. The
 * description view and the image view are each hidden when their value is empty, and otherwise
 * shown and filled. The description is rendered as HTML, and the image goes through the shared
 * SimpleDraweeViewUtil loader.
 */
package com.galnerex.composition.delegate;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;

import java.util.List;

public class CompositionWorkDetailDelegate implements ItemDataDelegates<CompositionWorkDetailEntity> {
    @Override
    public int getItemType(List currDatas, int currPosition) {
        // Every item maps to this one layout, so the data list and position are never consulted.
        return R.layout.ssound_item_composition_work_detail;
    }

    @Override
    public void handlerWayForItem(CompositionWorkDetailEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvDesc = holder.getView(R.id.tvDesc);
        // Visibility is set on both branches because view holders are reused, and a recycled row
        // would otherwise keep the visibility from its previous item.
        if (TextUtils.isEmpty(data.desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            holder.setText(R.id.tvDesc, Html.fromHtml(data.desc));
        }

        SimpleDraweeView sdvPic = holder.getView(R.id.sdvPic);
        if (TextUtils.isEmpty(data.image)) {
            sdvPic.setVisibility(View.GONE);
        } else {
            sdvPic.setVisibility(View.VISIBLE);
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(data.image, sdvPic);
        }
    }
}
