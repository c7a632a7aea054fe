/*
 * Holds the data for the explanation item shown after a complete-the-sentence question: the
 * comma-joined correct answers, the per-blank answer list and the explanation text, all filled in
 * by instance.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.List;

public class XSAnswerDetailsCompleteExplainedEntity extends XSAnswerDetailCommonEntity {
    public String correctAnswers;
    /**
     * instanceList passes the same list object it stores in the question entity's answerClasses,
     * so both items share it.
     */
    public List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerDetail;
    public String explained;

    public static XSAnswerDetailsCompleteExplainedEntity instance(List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> clozeEntities, String correctAnswers, String explained) {
        XSAnswerDetailsCompleteExplainedEntity entity = new XSAnswerDetailsCompleteExplainedEntity();
        entity.answerDetail = clozeEntities;
        entity.explained = explained;
        entity.correctAnswers = correctAnswers;
        return entity;
    }
}
