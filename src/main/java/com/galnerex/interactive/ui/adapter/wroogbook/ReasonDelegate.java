/*
 * Binds one selectable reason row by setting the reason text and picking the background tint and
 * text color from the entity's isSelect flag.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.List;

public class ReasonDelegate implements ItemDataDelegates<ReasonEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_detail_reason;
    }

    @Override
    public void handlerWayForItem(ReasonEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        TextView tvReason = holder.getView(R.id.tvReason);
        tvReason.setText(data.reason);

        // Selected rows get the accent tint and unselected rows the f6f6f6 color. Both branches
        // set a value, so a recycled row never keeps the previous row's tint.
        XSResourceUtil.setViewBackgroundDrawableByColor(tvReason, R.drawable.ssound_bg_shape_rectangle_full_ffffff_6, data.isSelect ? R.color.ssound_colorAccent : R.color.ssound_color_f6f6f6);

        // The text color follows the same flag: white on the accent tint, 333333 otherwise.
        tvReason.setTextColor(XSResourceUtil.getColor(data.isSelect ? R.color.ssound_white : R.color.ssound_color_333333));
    }
}
