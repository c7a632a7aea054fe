/*
 * Supplies the empty-state row for the mock re-upload list, using its own layout and showing the
 * entity's tipsRes text as the title.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * 类描述  模考中心 空布局
 *
 */
public class MockReUploadEmptyDelegate extends EmptyDelegate {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_mock_reupload_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Lets the base empty delegate bind its defaults first, then overwrites the title with
        // this entity's tip text.
        super.handlerWayForItem(data, holder, position);
        ((TextView) holder.getView(R.id.id_empty_title)).setText(data.tipsRes);
    }
}
