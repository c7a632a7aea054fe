/*
 * Wraps a raw XSAnswerDetailEntity in the common answer-detail entity for the
 * complete-the-sentence type, storing it in the inherited answerDetailEntity field.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * 补全句子
 */
public class XSAnswerDetailsCompleteEntity extends XSAnswerDetailCommonEntity {

    public static XSAnswerDetailsCompleteEntity instance(XSAnswerDetailEntity baseItem){
        XSAnswerDetailsCompleteEntity entity = new XSAnswerDetailsCompleteEntity();
        entity.answerDetailEntity = baseItem;
        return entity;
    }

}
