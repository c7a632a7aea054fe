/*
 * Wraps an XSAnswerDetailEntity for the single-choice answer detail list. It can return one
 * holder, or split the entity into a question row followed by an explanation row. instanceList
 * adds the question entry before the explained entry, so the list shows them in that order.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：单句对话详情用虚拟实体类
 */
public class XSAnswerDetailsSingleChooseEntity extends XSAnswerDetailCommonEntity {
    /**
     * 必须调用，自己不能new对象
     *
     * @param answerDetailEntity
     * @return
     */
    public static XSAnswerDetailsSingleChooseEntity instance(XSAnswerDetailEntity answerDetailEntity) {
        // Factory that returns a new holder pointing at the given entity; the entity is stored as
        // given.
        XSAnswerDetailsSingleChooseEntity singleChoiceEntity = new XSAnswerDetailsSingleChooseEntity();
        singleChoiceEntity.answerDetailEntity = answerDetailEntity;
        return singleChoiceEntity;
    }

    /**
     * 必须调用，自己不能new对象
     */
    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity answerDetailEntity) {
        // Both entries hold the same answerDetailEntity, so the question row and the explanation
        // row read one response object.
        List<XSAnswerDetailCommonEntity> commonArrayList = new ArrayList<>();

        XSAnswerDetailsSingleChooseQuestionEntity question = XSAnswerDetailsSingleChooseQuestionEntity.instance(answerDetailEntity);
        if (question != null) {
            commonArrayList.add(question);
        }

        XSAnswerDetailsSingleChooseExplainedEntity explained = XSAnswerDetailsSingleChooseExplainedEntity.instance(answerDetailEntity);
        if (explained != null) {
            commonArrayList.add(explained);
        }

        return commonArrayList;
    }
}
