/*
 * Binds the question row of the single-choice answer detail list to a QuestionChooseView.
 * handlerWayForItem first finds the id of the correct option. It then turns every option into a
 * QuestionItemEntity carrying that id and the learner's result. Finally it wraps the options with
 * the question name and picture, plus the first attribute's title when it is non-empty, into a
 * QuestionEntity for the view.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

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
 * 说明：单句对话回答详情的问题处理器
 */

public class XSAnswerDetailsSingleChooseQuestionDelegate implements ItemDataDelegates<XSAnswerDetailsSingleChooseQuestionEntity> {
    /**
     * 得到每个item的布局类型
     *
     * @param datas    整个列表的数据
     * @param position 当前的位置
     * @return
     */
    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_layout_question_choose;
    }

    /**
     * 如何处理每个数据
     *
     * @param d     当前的数据
     * @param vHold 列表
     * @param pos   位置
     */
    @Override
    public void handlerWayForItem(XSAnswerDetailsSingleChooseQuestionEntity d, BaseRecyclerAdapter.BaseViewHolder vHold, int pos) {
        // 题目
        QuestionChooseView questionChooseView = vHold.getView(R.id.id_item_answer_detail_question);
        XSAnswerDetailEntity answerDetailEntity = d.answerDetailEntity;
        // 需要转换的数据
        List<QuestionItemEntity> entityList = new ArrayList<>();
        // 问题答案
        List<XSAnswerDetailEntity.AnswerBean> answer = answerDetailEntity.getAnswer();

        XSAnswerDetailEntity.MyAnswerBean my_answer = answerDetailEntity.getMy_answer();

        // 正确答案
        String correct_id = "";
        // 查找正确答案的id
        for (XSAnswerDetailEntity.AnswerBean answerBean : answer) {
            // The break keeps only the first option marked Is_ok '1'. correct_id stays empty when
            // no option is marked.
            if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                correct_id = answerBean.getId();
                break;
            }
        }

        // Options keep their list order, and every item receives the same correct id and the same
        // learner result id.
        for (XSAnswerDetailEntity.AnswerBean answerBean : answer) {
            String flag = answerBean.getFlag();
            QuestionItemEntity questionItemEntity = QuestionItemEntity.instance(answerBean.getId(), flag, answerBean.getTitle(),
                    answerBean.getPic(), correct_id, my_answer.getResult());
            entityList.add(questionItemEntity);
        }

        QuestionEntity questionEntity;
        List<XSAnswerDetailEntity.AttributeBean> attribute = answerDetailEntity.getAttribute();
        // Three cases are handled. With no attributes, or a first attribute whose title is empty,
        // the two-part createEntity builds the entity from the question name and picture. A
        // non-empty first title uses the overload that passes it before the question name. Only
        // index 0 of the attribute list is read.
        if (attribute == null || attribute.size() == 0) {
            // 没有题目标题、角度、
            questionEntity = QuestionEntity.createEntity(answerDetailEntity.getQname(), answerDetailEntity.getPic(), entityList);
        } else {
            // 有题目标题、角度、
            String name = attribute.get(0).getTitle();
            if (TextUtils.isEmpty(name)){
                questionEntity = QuestionEntity.createEntity(answerDetailEntity.getQname(), answerDetailEntity.getPic(), entityList);
            }else {
                questionEntity = QuestionEntity.createEntity(name, answerDetailEntity.getQname(), answerDetailEntity.getPic(), entityList);
            }
        }

        questionChooseView.setQuestion(questionEntity);
    }
}
