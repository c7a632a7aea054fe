/*
 * Turns one answer-detail response into adapter rows for the reading choice questions. For each
 * child question it scans the answer beans for the one marked correct and for the one whose id
 * matches the user's saved result. It then adds an options row followed by an explanation row, so
 * the rows alternate per question. A response without children yields null rather than an empty
 * list.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:阅读理解-选择题
 */
public class XSAnswerDetailReadingOptionsEntity extends XSAnswerDetailCommonEntity {
    /**
     * option is the raw child question. myAnswer holds the user's answer id, correctAnswer the
     * correct bean's flag, and correctAnswerId that bean's id.
     */
    public XSAnswerDetailEntity.Children option;
    public String myAnswer;
    public String correctAnswer;
    public String correctAnswerId;

    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity answerDetailEntity) {
        List<XSAnswerDetailEntity.Children> children = answerDetailEntity.getChildren();
        List<XSAnswerDetailCommonEntity> data = children == null ? null : new ArrayList<>();

        if (children != null) {
            XSAnswerDetailReadingOptionsEntity entity;
            XSAnswerDetailsReadingExplainedEntity readingExplainedEntity;
            for (XSAnswerDetailEntity.Children child : children) {

                //1. 对的答案
                String correctAnswerTxt = "";
                String correctAnswerId = "";

                //2. 自己的答案
                String myAnswerTxt = "";
                List<XSAnswerDetailEntity.Children.AnswerBean> answers = child.getAnswer();
                XSAnswerDetailEntity.Children.MyAnswerBean my_answer = child.getMy_answer();
                String myAnswer = my_answer == null ? "" : my_answer.getResult();

                // If several beans are marked "1", the last one wins; if none is, the correct text
                // and id stay empty. For example, beans A (id 11, is_ok 0) and B (id 12, is_ok 1)
                // with saved result 11 give correct flag B, correct id 12 and user flag A.
                for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answers) {
                    if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                        correctAnswerTxt = answerBean.getFlag();
                        correctAnswerId = answerBean.getId();
                    }
                    if (TextUtils.equals(myAnswer, answerBean.getId())) {
                        myAnswerTxt = answerBean.getFlag();
                    }
                }

                entity = new XSAnswerDetailReadingOptionsEntity();
                entity.answerDetailEntity = answerDetailEntity;
                entity.option = child;
                entity.myAnswer = myAnswer;
                entity.correctAnswer = correctAnswerTxt;
                entity.correctAnswerId = correctAnswerId;

                // The explanation row receives flags (A and B above), not ids.
                readingExplainedEntity = XSAnswerDetailsReadingExplainedEntity.instance(myAnswerTxt, correctAnswerTxt, child.getExplained());

                data.add(entity);
                data.add(readingExplainedEntity);
            }
        }
        return data;

    }
}
