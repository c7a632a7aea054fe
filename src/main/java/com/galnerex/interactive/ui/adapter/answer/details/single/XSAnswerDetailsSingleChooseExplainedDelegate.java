/*
 * Binds the explanation row of the single-choice answer detail list. The row shows the learner's
 * option flag coloured by correctness, the correct option flag and the HTML-formatted explanation
 * text. The adapter calls getItemType to pick the layout, then handlerWayForItem fills the three
 * TextViews. The values come from an XSAnswerDetailsSingleChooseExplainedEntity whose flags were
 * already resolved in its instance method.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * 说明：单句对话回答详情说明处理器
 */
public class XSAnswerDetailsSingleChooseExplainedDelegate implements ItemDataDelegates<XSAnswerDetailsSingleChooseExplainedEntity> {
    /**
     * 得到每个item的布局类型
     *
     * @param datas    整个列表的数据
     * @param position 当前的位置
     * @return
     */
    @Override
    public int getItemType(List datas, int position) {
        // The same layout is returned for every position, so the row kind depends only on which
        // delegate handles the entity.
        return R.layout.ssound_item_layout_question_explained;
    }

    /**
     * 如何处理每个数据
     *
     * @param d     当前的数据
     * @param vHold 列表
     * @param pos   位置
     */
    @Override
    public void handlerWayForItem(XSAnswerDetailsSingleChooseExplainedEntity d, BaseRecyclerAdapter.BaseViewHolder vHold, int pos) {
        TextView id_item_answer_detail_explained = vHold.getView(R.id.id_item_answer_detail_explained);
        TextView id_item_answer_detail_correct_answer = vHold.getView(R.id.id_item_answer_detail_correct_answer);
        TextView id_item_answer_detail_my_answer = vHold.getView(R.id.id_item_answer_detail_my_answer);

        FontUtils.setTimesNewRomanTypeFace(id_item_answer_detail_explained);
        FontUtils.setTimesNewRomanTypeFace(id_item_answer_detail_correct_answer);
        FontUtils.setTimesNewRomanTypeFace(id_item_answer_detail_my_answer);

        XSAnswerDetailEntity answerDetailEntity = d.answerDetailEntity;
        // my answer
        String myAnswer = d.myAnswer;

        // One placeholder string stands in both for an empty learner answer and for an empty
        // explanation.
        String string = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);

        if (TextUtils.isEmpty(myAnswer)) {
            myAnswer = string;
        }

        String my_answer_name = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswer);

        // 标记颜色
        int color;
        // isCorrect compares the two flags resolved by the entity, so the colour here follows the
        // option matching done when the entity was built.
        if (d.isCorrect()) {
            // 回答正确
            color = XSResourceUtil.getColor(R.color.ssound_colorPrimary);
        } else {
            color = XSResourceUtil.getColor(R.color.ssound_color_answer_detail_not_correct);
        }

        // The colour span covers the first occurrence of myAnswer inside the formatted sentence.
        // For example, if the template renders as 'My answer: B' and myAnswer is 'B', start lands
        // on the B and end is start + 1.
        int start = my_answer_name.indexOf(myAnswer);
        int end = start + myAnswer.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder style = new SpannableStringBuilder(my_answer_name);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_item_answer_detail_my_answer.setText(style);

        String ok_ans = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct,d.correctAnswer);
        // 正确答案
        id_item_answer_detail_correct_answer.setText(ok_ans);

        // 解析
        String quality = answerDetailEntity.getExplained();

        if (TextUtils.isEmpty(quality)) {
            quality = string;
        }

        // The explanation is inserted into a string resource and the whole result is parsed as
        // HTML, so markup in either one is rendered rather than shown as text.
        id_item_answer_detail_explained.setText(Html.fromHtml(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, quality)));
    }
}
