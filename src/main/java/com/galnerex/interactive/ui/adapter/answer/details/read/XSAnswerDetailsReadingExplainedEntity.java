/*
 * Holds one question's user answer flag, correct answer flag and explanation text for the
 * explanation row; instances are built through instance.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

public class XSAnswerDetailsReadingExplainedEntity extends XSAnswerDetailCommonEntity {

    public String myAnswer;
    public String correctAnswer;

    /**
     * TextUtils.equals treats two nulls as equal and otherwise uses String equality.
     */
    public boolean isCorrect(){
        return TextUtils.equals(correctAnswer,myAnswer);
    }

    public String explained;

    public static XSAnswerDetailsReadingExplainedEntity instance(String myAnswerTxt,String correctAnswer,String explained){
        XSAnswerDetailsReadingExplainedEntity entity = new XSAnswerDetailsReadingExplainedEntity();
        entity.myAnswer = myAnswerTxt;
        entity.correctAnswer = correctAnswer;
        entity.explained = explained;

        return entity;
    }

}
