/*
 * Wraps a response as the passage row, but refuses to build one when the response's qname is
 * empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * Describe:阅读理解-原文 Model
 */
public class XSAnswerDetailReadingOriginalEntity extends XSAnswerDetailCommonEntity {

    public static XSAnswerDetailReadingOriginalEntity instance(XSAnswerDetailEntity answerDetailEntity){
        // A null return means there is no passage row; XSAnswerDetailsReadEntity checks for null
        // and adds nothing.
        if (TextUtils.isEmpty(answerDetailEntity.getQname())){
            return null;
        }
        XSAnswerDetailReadingOriginalEntity entity = new XSAnswerDetailReadingOriginalEntity();
        entity.answerDetailEntity = answerDetailEntity;

        return entity;
    }

}
