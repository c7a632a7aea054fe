/*
 * Binds an XSFinishSentenceItemEntity to the options layout shared with sub-questions. It builds
 * option rows from itemChooseAnswer and marks the ones whose id matches customAnswer. Above them
 * it shows the title question's flag, name and picture, except for single-choice questions, where
 * all three are blanked. A tap stores a new AnswerBean on both the item entity and its title
 * question.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

public class XSFinishSentenceItemDelegate implements ItemDataDelegates<XSFinishSentenceItemEntity> {
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceItemEntity data, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int position) {
        QuestionChooseView mQuestionChooseView = baseViewHolder.getView(R.id.id_interactive_choose_answer_qc);
        //选项集合
        ArrayList<QuestionItemEntity> items = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> itemChooseAnswer = data.itemChooseAnswer;
        // Without an option list the method returns before the view is filled or a listener is
        // set.
        if (null == itemChooseAnswer) return;
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : itemChooseAnswer) {
            //新的数据条目
            QuestionItemEntity entity = new QuestionItemEntity();
            entity.chooseNum = answerBean.getFlag();
            entity.name = answerBean.getTitle();
            entity.pic = answerBean.getPic();
            entity.id = answerBean.getId();
            entity.isSelect = data.customAnswer != null && TextUtils.equals(data.customAnswer.getId(), answerBean.getId());
            items.add(entity);
        }
        String flag = data.itemTitleQuestion.getFlag();
        String qname = data.itemTitleQuestion.getQname();
        String pic = data.itemTitleQuestion.getPic();
        // A null qname becomes "" so that joining it with the flag does not produce the text
        // "null".
        if(TextUtils.isEmpty(qname)){
            qname = "";
        }
        //选择题
        if (QuestionType.isSingleChoice(XSNumberFormatUtils.stringFormatInt(data.itemTitleQuestion.getCategory()))) {
            qname = "";
            pic = "";
            flag = "";
        }
        // This is the same trailing-dot rule as for sub-questions: "2" becomes "2.", and an empty
        // flag gets no dot.
        if (!TextUtils.isEmpty(flag)) {
            if (!flag.endsWith(".")) {
                flag = flag + ".";
            }
        }
        QuestionEntity questionEntity = QuestionEntity.createEntity(QuestionUIUtils.replaceUnderLine(flag+qname),pic, items);
        mQuestionChooseView.setAnswer(false);
        mQuestionChooseView.setQuestion(questionEntity);
        //选项点击
        mQuestionChooseView.setItemListener((questionId, chooseNum, chooseData) -> {
            data.isFinish = true;
            //构造答案
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
            answerBean.setId(questionId);
            // An empty chosen text is stored as a single space rather than an empty string.
            answerBean.setTitle(TextUtils.isEmpty(chooseData)?" ":chooseData);
            answerBean.setFlag(chooseNum);
            answerBean.setFinish(true);
            answerBean.setQ_id(data.itemTitleQuestion.getId());
            // The answer is written to two places. customAnswer drives isSelect on the next bind.
            // The title question's copy is what XSFinishSentenceItemEntity.create reads when a new
            // item is built.
            data.customAnswer = answerBean;
            data.itemTitleQuestion.customAnswer = answerBean;
        });
    }
}
