/*
 * Shows the row used when the user has joined no class; tapping its add-class text opens the
 * add-class setting page through CoreRouter.
 */
package com.galnerex.my.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;

import java.util.List;

public class MyClassEmptyDelegate implements ItemDataDelegates<MyClassEmptyEntity> {//未加入班级显示

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_layout_no_class;
    }

    /**
     * The bound entity is not read; the row is the same for every item.
     */
    @Override
    public void handlerWayForItem(MyClassEmptyEntity myClassHeaderEntity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        TextView tvHeader = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_addclass);
        // setOnClickListener replaces any earlier listener, so a recycled row keeps only one
        // handler.
        tvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreRouter.getInstance().myActivitySettingAddClass();
            }
        });

    }
}
