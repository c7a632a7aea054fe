/*
 * Binds one ChildrenBean sub-question to a QuestionChooseView. Each answer option becomes a
 * QuestionItemEntity, and an option is marked selected when its id equals the saved custom
 * answer's id. The question text is prefixed with its flag. A tap builds a new AnswerBean and
 * stores it back on the bean, so the choice is shown again on the next bind.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：完成句子
 */

public class XSFinishSentenceChildrenDelegate implements ItemDataDelegates<XSFinishSentenceEntity.ChildrenBean> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceEntity.ChildrenBean data, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int position) {
        QuestionChooseView mQuestionChooseView = baseViewHolder.getView(R.id.id_interactive_choose_answer_qc);
        //选项集合
        ArrayList<QuestionItemEntity> items = new ArrayList<>();
        //设置答案
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> itemAnswer = data.getAnswer();
        // getAnswer() must not be null. An empty list gives a question with no options.
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : itemAnswer) {
            //新的数据条目
            QuestionItemEntity entity = new QuestionItemEntity();
            entity.chooseNum = answerBean.getFlag();
            entity.name = answerBean.getTitle();
            entity.pic = answerBean.getPic();
            entity.id = answerBean.getId();
            // The saved answer is the same for every option. isSelect is true for each option
            // whose id equals the saved answer's id, and false for all options when nothing is
            // saved.
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = data.getCustomAnswer();
            entity.isSelect = customAnswer != null && TextUtils.equals(customAnswer.getId(), answerBean.getId());
            items.add(entity);
        }
        // The flag gets a trailing dot: "3" becomes "3.", while "3." stays as it is. A null or
        // empty flag is left unchanged.
        String flag = data.getFlag();
        if (!TextUtils.isEmpty(flag)) {
            if (!flag.endsWith(".")) {
                flag = flag + ".";
            }
        }
        // Flag and question name are joined before underline replacement. For example, "3." + "I
        // ___ go" yields "3.I ___ go".
        QuestionEntity questionEntity = QuestionEntity.createEntity(QuestionUIUtils.replaceUnderLine(flag+data.getQname()), items);
        mQuestionChooseView.setAnswer(false);
        mQuestionChooseView.setQuestion(questionEntity);
        //选项点击
        mQuestionChooseView.setItemListener((questionId, chooseNum, chooseData) -> {
            // The listener writes into data, not the view, so isFinish and the saved answer
            // persist when the row is bound again.
            data.isFinish = true;
            //构造答案
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
            answerBean.setId(questionId);
            answerBean.setTitle(chooseData);
            answerBean.setFlag(chooseNum);
            answerBean.setFinish(true);
            // Q_id ties the stored answer to this sub-question's id.
            answerBean.setQ_id(data.getId());
            data.setCustomAnswer(answerBean);
        });
    }
}
