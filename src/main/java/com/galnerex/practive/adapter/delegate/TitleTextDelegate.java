/*
 * Binds a section title row, setting its text and giving the section container a background looked
 * up through XSResourceUtil.getColor.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.practive.R;

import java.util.List;

public class TitleTextDelegate implements ItemDataDelegates<TitleTextEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_title;
    }

    @Override
    public void handlerWayForItem(TitleTextEntity entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.sectionTv);
        tv.setText(entity.text);
        View sectionView = holder.getView(R.id.sectionLl);
        // backgroundColor goes through XSResourceUtil.getColor before use, so callers pass
        // whatever that helper looks up, not a ready-made color.
        sectionView.setBackgroundColor(XSResourceUtil.getColor(entity.backgroundColor));
    }
}
