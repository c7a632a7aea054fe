/*
 * Builds the answer row for a grammar question. The number is the flag plus a dot, the correct
 * text and explanation come from the first entry of the answer list, and my answer is formatted by
 * WroogBookDetailHelper.getMyAnswer.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.core.WroogBookDetailHelper;

import java.util.List;

/**
 * 语法答案
 */

public class WroogBookGrammarAnswerEntity {

    /**
     * 1. 题目序号
     * 2. 正确答案 - 正确答案解释
     * 3. 我的答案
     */
    /**
     * 题目序号（包括点）
     */
    public String number;

    /**
     * 正确答案
     */
    public String correctAnswer;

    /**
     * 正确答案解释
     */
    public String prompt;

    /**
     * 我的选项
     */
    public String myAnswer;

    public static WroogBookGrammarAnswerEntity createEntity(WroogBookDetailEntity.QuantionBean quantionBean){
        WroogBookGrammarAnswerEntity answerEntitiy = new WroogBookGrammarAnswerEntity();
        // For example, flag 5 gives "5.".
        answerEntitiy.number = quantionBean.flag + ".";
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> answer = quantionBean.answer;
        // A null or empty answer list leaves correctAnswer and prompt null; otherwise only the
        // first entry is read before the loop breaks.
        if (CollectionUtils.isNotEmpty(answer)) {
            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : answer) {
                answerEntitiy.correctAnswer = selectedBean.title;
                answerEntitiy.prompt = selectedBean.prompt;
                // 获取第一个数据，跳出循环
                break;
            }
        }
        // 我的答案
        answerEntitiy.myAnswer = WroogBookDetailHelper.getMyAnswer(quantionBean.mySelectAnswer);
        return answerEntitiy;
    }
}
