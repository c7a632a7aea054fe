/*
 * Holds the data for one explanation row of a fill-in blank: its zero-based position, the expected
 * and given answers, the explanation text and the blank's answer class. Instances are created only
 * through the static factory, which copies its arguments into fields.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;

public class XSAnswerDetailsFillExplainedEntity extends XSAnswerDetailCommonEntity {


    public int index;
    public String correctAnswer;
    public String myAnswer;
    public String explained;
    public XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass;
    /**
     * The question factory passes the same list to every explanation entity it creates and keeps
     * adding to it, so after building, each entity sees all answer classes of the question.
     */
    public ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses;

    public static XSAnswerDetailsFillExplainedEntity instance(int index, ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses, XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass, String myAnswer, String explained, String correctAnswer) {
        XSAnswerDetailsFillExplainedEntity detailsSelectEntity = new XSAnswerDetailsFillExplainedEntity();
        detailsSelectEntity.correctAnswer = correctAnswer;
        detailsSelectEntity.myAnswer = myAnswer;
        detailsSelectEntity.explained = explained;
        detailsSelectEntity.answerClasses = answerClasses;
        detailsSelectEntity.index = index;
        detailsSelectEntity.answerClass = answerClass;
        return detailsSelectEntity;
    }

    /**
     * TextUtils.equals is null-safe and case-sensitive. When the answer was empty the factory
     * stored the not-fill placeholder, so a blank answer is compared against that text.
     */
    public boolean isCorrect() {
       return TextUtils.equals(correctAnswer,myAnswer);
    }
}
