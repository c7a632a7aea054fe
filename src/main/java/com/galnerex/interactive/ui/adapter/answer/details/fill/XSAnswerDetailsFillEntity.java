/*
 * Builds the adapter rows for a fill-in answer detail by delegating to the question entity
 * factory. Its null result, returned when the question name is empty, becomes an empty list, so
 * callers always get a list.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsFillEntity extends XSAnswerDetailCommonEntity {

    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity answerDetailEntity) {
        List<XSAnswerDetailCommonEntity> resultList = new ArrayList<>();
        List<XSAnswerDetailCommonEntity> questionList =
                XSAnswerDetailsFillQuestionEntity.instanceList(answerDetailEntity);
        if (questionList != null) {
            resultList.addAll(questionList);
        }
        return resultList;
    }
}
