/*
 * Binds a practice XSInteractiveItemEntity to its tile layout, with margins that alternate by
 * position parity. It shows a finished marker, the icon, the name and the count. It reads
 * practiceCategoryBean, so it needs entities built by createPracticeEntity.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.FontUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

public class XSPracticeInteractiveItemDelegate implements ItemDataDelegates<XSInteractiveItemEntity> {


    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_practice_interactive_layout;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ViewGroup baseLayout = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams baselP = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get a 16dp left and 6.5dp right margin, and odd positions the mirror, so
        // neighbouring tiles sit 13dp apart.
        if (position % 2 == 0) {
            baselP.rightMargin = DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 6.5f);
            baselP.leftMargin = DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 16f);
        } else {
            baselP.rightMargin = DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 16f);
            baselP.leftMargin = DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 6.5f);
        }
        baselP.topMargin = DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 16f);
        // Reassigning the params is needed for the changed margins to take effect on recycled
        // views.
        baseLayout.setLayoutParams(baselP);
        // INVISIBLE instead of GONE keeps the marker's space, so tiles keep the same layout
        // whether finished or not.
        holder.getView(R.id.overTv).setVisibility(data.practiceCategoryBean.isOver() ? View.VISIBLE : View.INVISIBLE);
        ImageView iconType = holder.getView(R.id.typeIv);
        iconType.setImageResource(data.iconType);

        holder.setText(R.id.typeTv, data.name);
        // Shows the raw count with a fixed suffix, not the resource-formatted numberText.
        holder.setText(R.id.numTv, data.numbers + "个");
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.typeTv));
    }


}
