/*
 * Binds a class detail entry's item and text values to the two text views of a detail row.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassDetailEntity;

import java.util.List;

/**
 * des:我的班级详情条目
 */
public class MyClassDelegate implements ItemDataDelegates<MyClassDetailEntity> {

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_layout_my_class_detail;
    }

    /**
     * Looks both views up on every bind. The casts assume both ids are TextViews in the layout; a
     * missing id returns null and setText then throws.
     */
    @Override
    public void handlerWayForItem(MyClassDetailEntity myClassDetailEntity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        TextView tvItem = (TextView) baseViewHolder.itemView.findViewById(R.id.id_my_class_item);
        TextView tvText = (TextView) baseViewHolder.itemView.findViewById(R.id.id_my_class_text);
        tvItem.setText(myClassDetailEntity.item);
        tvText.setText(myClassDetailEntity.text);
    }
}
