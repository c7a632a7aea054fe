/*
 * Precomputes, from one answer detail response, the flag of the option the learner chose and the
 * flag of the correct option. The explanation row shows and colours these two values. instance
 * walks the options once, and isCorrect then compares the two flags as text.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.List;

/**
 * 说明：单句对话详情用-解析
 */
public class XSAnswerDetailsSingleChooseExplainedEntity extends XSAnswerDetailCommonEntity {
    // 我的答案
    public String myAnswer;
    // 正确答案
    public String correctAnswer;

    /**
     * 必须调用，自己不能new对象
     *
     * @param answerDetailEntity
     * @return
     */
    public static XSAnswerDetailsSingleChooseExplainedEntity instance(XSAnswerDetailEntity answerDetailEntity) {
        XSAnswerDetailsSingleChooseExplainedEntity explainedEntity = new XSAnswerDetailsSingleChooseExplainedEntity();
        explainedEntity.answerDetailEntity = answerDetailEntity;
        // 问题答案
        List<XSAnswerDetailEntity.AnswerBean> answerBeans = answerDetailEntity.getAnswer();

        XSAnswerDetailEntity.MyAnswerBean my_answerBean = answerDetailEntity.getMy_answer();

        // 我的答案id
        String myAnswerId = my_answerBean.getResult();

        // 要显示的解析
        String my_answer = myAnswerId;

        // 正确答案
        String correctAnswer = null;

        // my_answer starts as the raw result id and is replaced by an option flag only when an
        // option id equals it. If options share a matching id or several have Is_ok '1', the last
        // one in list order wins.
        for (XSAnswerDetailEntity.AnswerBean answerBean : answerBeans) {
            String flag = answerBean.getFlag();
            // Is_ok = 1为正确答案
            if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                correctAnswer = flag;
            }

            // 我的答案标记
            if (TextUtils.equals(myAnswerId, answerBean.getId())) {
                my_answer = flag;
            }
        }
        explainedEntity.correctAnswer = correctAnswer;
        explainedEntity.myAnswer = my_answer;
        return explainedEntity;
    }

    public boolean isCorrect() {
        // Flags are compared as text; for example, correct 'B' and chosen 'B' give true, while
        // correct 'B' and chosen 'C' give false.
        return TextUtils.equals(correctAnswer,myAnswer);
    }
}
