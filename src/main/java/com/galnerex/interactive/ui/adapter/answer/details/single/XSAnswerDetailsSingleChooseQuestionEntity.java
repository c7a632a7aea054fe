/*
 * Marks a question row in the single-choice answer detail list. It carries only the shared
 * XSAnswerDetailEntity, which XSAnswerDetailsSingleChooseQuestionDelegate reads when binding the
 * row.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * 说明：单句对话详情用-问题
 */
public class XSAnswerDetailsSingleChooseQuestionEntity extends XSAnswerDetailCommonEntity {
    /**
     * 必须调用，自己不能new对象
     *
     * @param answerDetailEntity
     * @return
     */
    public static XSAnswerDetailsSingleChooseQuestionEntity instance(XSAnswerDetailEntity answerDetailEntity) {
        // Always builds a new holder and stores the argument unchanged.
        XSAnswerDetailsSingleChooseQuestionEntity questionEntity = new XSAnswerDetailsSingleChooseQuestionEntity();
        questionEntity.answerDetailEntity = answerDetailEntity;
        return questionEntity;
    }

}
