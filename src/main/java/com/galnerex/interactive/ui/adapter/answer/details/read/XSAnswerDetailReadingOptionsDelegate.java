/*
 * Builds one reading-comprehension choice question for the QuestionChooseView. Each answer bean of
 * the entity's child becomes a QuestionItemEntity carrying its id, flag, title and picture, plus
 * the correct answer id and the user's answer. The question title is the child's flag joined to
 * its qname. The title and the items go into a QuestionEntity, which is handed to the view.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读理解，选择题
 */

public class XSAnswerDetailReadingOptionsDelegate implements ItemDataDelegates<XSAnswerDetailReadingOptionsEntity> {

    @Override
    public int getItemType(List<XSAnswerDetailReadingOptionsEntity> list, int i) {
        return R.layout.ssound_item_layout_answer_detail_reading_options;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailReadingOptionsEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        QuestionChooseView chooseView = holder.getView(R.id.id_interactive_answer_detail_options);

        //单道题的题目、和选项
        XSAnswerDetailEntity.Children children = data.option;

        ArrayList<QuestionItemEntity> itemEntities = new ArrayList<>();
        List<XSAnswerDetailEntity.Children.AnswerBean> answerBeans = children.getAnswer();
        //正确答案的id
        String correctNumId = data.correctAnswerId;

        // Items follow the order of getAnswer(), and every item receives the same correct id and
        // user answer.
        for (XSAnswerDetailEntity.Children.AnswerBean answerBean: answerBeans) {
            String question = answerBean.getFlag();
            QuestionItemEntity instance = QuestionItemEntity.instance(answerBean.getId(), question, answerBean.getTitle(), answerBean.getPic(), correctNumId,data.myAnswer);
            itemEntities.add(instance);
        }
        String questionNameId = children.getFlag();
        // A period is appended only to a non-empty flag that lacks one. Flag "3" with qname
        // "Why..." gives "3.Why...", while a flag of "3." is kept as it is. An empty flag leaves
        // just the qname.
        if (!TextUtils.isEmpty(questionNameId) && !questionNameId.endsWith(".")){
            questionNameId = questionNameId + ".";
        }
        String questionName =  questionNameId + children.getQname();

        QuestionEntity questionEntity = QuestionEntity.createEntity(questionName, itemEntities);
        chooseView.setQuestion(questionEntity);
    }
}
