/*
 * Binds a typed-text answer entity. It tints the row background, shows the entity's inputStr in
 * the text view, and applies the Times New Roman face to that view.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;

import java.util.List;

public class TextDetailDelegate implements ItemDataDelegates<TextEntity> {
    @Override
    public int getItemType(List<TextEntity> list, int i) {
        return R.layout.ssound_item_open_question_detail_text;
    }

    @Override
    public void handlerWayForItem(TextEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        View base_layout = holder.getView(R.id.base_layout);
        Drawable background = base_layout.getBackground();
        XSResourceUtil.setDrawablesTint(background,R.color.ssound_color_f9f9f9);
        base_layout.setBackgroundDrawable(background);

        holder.setText(R.id.text, data.inputStr);
        // The typeface is set on every bind, so a recycled row always ends up with this face.
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.text));
    }
}
