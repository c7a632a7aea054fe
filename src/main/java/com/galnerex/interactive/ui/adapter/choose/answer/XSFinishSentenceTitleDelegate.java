/*
 * Shows a question's title row. The question name is rendered as HTML, after underline
 * replacement, in a Times New Roman TextView. An optional picture opens a preview when tapped. A
 * tip line shows the first attribute's title.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选词填空题目
 */

public class XSFinishSentenceTitleDelegate implements ItemDataDelegates<XSFinishSentenceEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_choose_answer_text;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceEntity data, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int position) {
        //题目
        TextView tv = baseViewHolder.getView(R.id.id_interactive_choose_answer_title_tv);
        //设置字体
        FontUtils.setTimesNewRomanTypeFace(tv);
        String qName = data.getQname();
        // qName is parsed as HTML, so any tags in it are rendered rather than shown as text.
        tv.setText(Html.fromHtml(QuestionUIUtils.replaceUnderLine(qName)));
        //题目图片
        String pic = data.getPic();
        SimpleDraweeView picTv = baseViewHolder.getView(R.id.id_title_pic);
        // Visibility is set in both branches, so a reused row never keeps the picture of an
        // earlier question.
        if (!TextUtils.isEmpty(pic)) {
            picTv.setVisibility(View.VISIBLE);
            picTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a one-element list holding only this picture.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pic);
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, picTv);

        } else {
            picTv.setVisibility(View.GONE);
        }
        //题目属性
        TextView textView = baseViewHolder.getView(R.id.tipTv);
        List<XSFinishSentenceEntity.AttributeBean> attributeBean = data.getAttribute();
        // Only the first attribute is read. A null list, an empty list or an empty first title all
        // hide the tip line.
        if (null != attributeBean && 0 != attributeBean.size()) {
            String title = attributeBean.get(0).getTitle();
            if (TextUtils.isEmpty(title)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }


        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
