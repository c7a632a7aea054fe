/*
 * Assembles the full row list for a reading answer detail. The passage row comes first when the
 * response has a qname, followed by the alternating option and explanation rows for each child
 * question. The result is never null, even when both parts are absent.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsReadEntity extends XSAnswerDetailCommonEntity {

    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity answerDetailEntity){

        List<XSAnswerDetailCommonEntity> result = new ArrayList<>();

        //题目对应的原文描述
        XSAnswerDetailReadingOriginalEntity readingOriginalEntity =  XSAnswerDetailReadingOriginalEntity.instance(answerDetailEntity);
        if(readingOriginalEntity != null) {
            result.add(readingOriginalEntity);
        }

        //题目对应的选项及解析
        List<? extends XSAnswerDetailCommonEntity> readingOptionsEntity = XSAnswerDetailReadingOptionsEntity.instanceList(answerDetailEntity);
        // XSAnswerDetailReadingOptionsEntity.instanceList returns null when the response has no
        // children, so the null check is needed here.
        if (readingOptionsEntity != null){
            result.addAll(readingOptionsEntity);
        }

        return result;
    }
}
