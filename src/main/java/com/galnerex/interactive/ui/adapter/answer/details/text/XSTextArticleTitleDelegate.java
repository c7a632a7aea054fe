/*
 * Binds the heading row of a text-reading result to a TextView. It shows the passage name when the
 * content bean has one, and otherwise a fixed label filled with indexCn from the entity.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * 说明：课文详情课文名称
 */
public class XSTextArticleTitleDelegate implements ItemDataDelegates<XSTextArticleTitleEntity> {
    /**
     * 得到每个item的布局类型
     *
     * @param datas    整个列表的数据
     * @param position 当前的位置
     * @return
     */
    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_layout_sentence_title;
    }

    /**
     * 如何处理每个数据
     *
     * @param d     当前的数据
     * @param vHold 列表
     * @param pos   位置
     */
    @Override
    public void handlerWayForItem(XSTextArticleTitleEntity d, BaseRecyclerAdapter.BaseViewHolder vHold, int pos) {
        XSTextAnswerDetailEntity.ContentBean contentBean = d.contentBean;
        // A null content bean leaves the recycled row's title unchanged.
        if (contentBean != null) {
            // 课文
            TextView titleTv = vHold.getView(R.id.id_sentence_title_tv);
            FontUtils.setTimesNewRomanTypeFace(titleTv);
            String sectionName = contentBean.getPian_name();
            boolean noSectionName = TextUtils.isEmpty(sectionName);
            if (!noSectionName) {
                titleTv.setText(sectionName);
            } else {
                // 课文
                String article_section = "课文%s";
                // The fallback fills the '%s' in the fixed label with indexCn, which the entity
                // computed from the one-based index.
                titleTv.setText(String.format(article_section, d.indexCn));
            }
        }
    }
}
