/*
 * Turns one fill-in answer detail into flat adapter rows: one question row first, then one
 * explanation row per child whose name occurs in the question name. Each matched child yields an
 * answer class built from its first answer entry and the learner's result. Its index counts only
 * matched children. Every answer class goes into one shared list, which the explanation rows hold
 * and which is set on the question row once the loop ends. An empty question name yields null
 * instead of a list.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsFillQuestionEntity extends XSAnswerDetailCommonEntity {

    public String qName;

    public List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList;


    @Nullable
    public static ArrayList<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity answerDetailEntity) {
        // The null return is what the fill entity turns into an empty row list.
        String qName = answerDetailEntity.getQname();
        if (TextUtils.isEmpty(qName)) {
            return null;
        }
        ArrayList<XSAnswerDetailCommonEntity> resultList = new ArrayList<>();
        XSAnswerDetailsFillQuestionEntity answerDetailsSelectQuestionEntity =
                new XSAnswerDetailsFillQuestionEntity();
        answerDetailsSelectQuestionEntity.answerDetailEntity = answerDetailEntity;
        answerDetailsSelectQuestionEntity.qName = qName;
        ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList = new ArrayList<>();
        List<XSAnswerDetailEntity.Children> children = answerDetailEntity.getChildren();
        int index = 0;
        // The question row is added before the loop, so it always comes before the explanation
        // rows it owns.
        resultList.add(answerDetailsSelectQuestionEntity);
        for (XSAnswerDetailEntity.Children child : children) {
            // Children are matched by substring: a child is kept only if its name appears inside
            // the question name. Unmatched children produce no row and do not advance index.
            if (qName.contains(child.getQname())) {
                List<XSAnswerDetailEntity.Children.AnswerBean> answer = child.getAnswer();
                XSAnswerDetailEntity.Children.MyAnswerBean my_answer = child.getMy_answer();
                String myAnswer = "";
                if (my_answer != null) {
                    myAnswer = my_answer.getResult();
                }
                String prompt = "";
                String answerStr = "";
                // only the first answer is used
                for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answer) {
                    answerStr = answerBean.getTitle();
                    prompt = answerBean.getPrompt();
                    if (TextUtils.isEmpty(prompt)) {
                        prompt = "";
                    }
                    break;
                }
                // Both a missing my-answer object and an empty result end up as the not-fill
                // resource text.
                if (TextUtils.isEmpty(myAnswer)) {
                    myAnswer = XSResourceUtil.getString(R.string.ssound_txt_interactive_not_fill);
                }
                String explained = child.getExplained();
                XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass =
                        XSAnswerDetailsClozeQuestionEntity.AnswerClass.instance(answerStr, answerStr, prompt, myAnswer, index, my_answer);
                answerClassList.add(answerClass);
                // answerClassList is the same object for every explanation entity. If children 0
                // and 3 match, both rows get indexes 0 and 1 and end up sharing a two-element
                // list.
                XSAnswerDetailsFillExplainedEntity explainedEntity = XSAnswerDetailsFillExplainedEntity.instance(index,
                        answerClassList, answerClass, myAnswer, explained, answerStr);
                resultList.add(explainedEntity);
                index++;
            }
        }
        // The list is set only now; before this line the question row's field is null.
        answerDetailsSelectQuestionEntity.answerClassList = answerClassList;
        return resultList;
    }

    @Override
    public String toString() {
        return "XSAnswerDetailsFillQuestionEntity{" +
                "qName='" + qName + '\'' +
                ", answerClassList=" + answerClassList +
                '}';
    }
}
