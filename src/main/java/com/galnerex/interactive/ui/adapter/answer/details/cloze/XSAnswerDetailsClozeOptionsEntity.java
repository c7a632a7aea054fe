/*
 * Holds one cloze option row: the option taken from the answer detail, together with the id of the
 * right option.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * @describe 完形填空-选项
 */
public class XSAnswerDetailsClozeOptionsEntity extends XSAnswerDetailCommonEntity {
    /**
     * The option shown in this row, as the answer detail entity describes it.
     */
    public XSAnswerDetailEntity.Children option;
    /**
     * The id of the correct option.
     */
    public String correctAnswer;

    /**
     * Makes a new row and stores the given option and correct-answer id in it.
     */
    public static XSAnswerDetailsClozeOptionsEntity create(int index, XSAnswerDetailEntity.Children option,
            String correctAnswer, String myAnswer) {
        XSAnswerDetailsClozeOptionsEntity entity = new XSAnswerDetailsClozeOptionsEntity();
        entity.option = option;
        entity.correctAnswer = correctAnswer;
        return entity;
    }
}
