/*
 * Binds a class header entry, showing the className value in the header row's name text view.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;

import java.util.List;

/**
 * des:我的班级名称条目
 */

public class MyClassHeaderDelegate implements ItemDataDelegates<MyClassHeaderEntity> {
    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_layout_my_class;
    }

    @Override
    public void handlerWayForItem(MyClassHeaderEntity myClassHeaderEntity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        // The cast assumes the id is a TextView in this layout; a missing view returns null and
        // setText then throws.
        TextView tvHeader = (TextView) baseViewHolder.itemView.findViewById(R.id.id_my_class_name);
        tvHeader.setText(myClassHeaderEntity.className);
    }
}
