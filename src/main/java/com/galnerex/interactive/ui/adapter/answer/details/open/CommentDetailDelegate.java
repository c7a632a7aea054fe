/*
 * Binds a comment string to its row: the row background is tinted with the detail color resource
 * and the string is written into the comment text view.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class CommentDetailDelegate implements ItemDataDelegates<String> {

    @Override
    public int getItemType(List<String> list, int i) {
        return R.layout.ssound_item_open_question_detail_comment;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The background drawable the layout already has is tinted and then assigned back to the
        // view.
        View base_layout = holder.getView(R.id.base_layout);
        Drawable background = base_layout.getBackground();
        XSResourceUtil.setDrawablesTint(background,R.color.ssound_color_f9f9f9);
        base_layout.setBackgroundDrawable(background);

        holder.setText(R.id.commentTv,data);
    }
}
