/*
 * Binds a section title row for the role-play details list, using the section name when present
 * and otherwise a numbered fallback built from the entity's indexCn.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class SentenceLessonDelegate implements ItemDataDelegates<SentenceLessonEntity> {

    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_layout_sentence_title;
    }

    @Override
    public void handlerWayForItem(SentenceLessonEntity item, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        final XSRolePlayAnswerDetailEntity.ContentBean.SectionBean data = item.data;
        if (data == null) {
            return;
        }
        TextView tvTitle = holder.getView(R.id.id_sentence_title_tv);
        FontUtils.setTimesNewRomanTypeFace(tvTitle);
        String title = data.getSection_name();
        boolean isEmpty = TextUtils.isEmpty(title);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls through to the
        // fallback title formed by filling the format string with indexCn.
        if (!isEmpty) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(String.format("对话%s", item.indexCn));
        }
    }
}
