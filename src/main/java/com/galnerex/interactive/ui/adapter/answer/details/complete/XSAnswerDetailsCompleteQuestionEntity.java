/*
 * Turns one raw XSAnswerDetailEntity into the two list items of a complete-the-sentence answer
 * detail: the question entity, then its explanation entity. instanceList strips paragraph tags
 * from the question text. It then walks the children in order, taking for each blank the first
 * answer marked correct and the first of the learner's answer details. The per-blank AnswerClass
 * list is shared by both items, and the correct answers are joined with commas for the
 * explanation.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children.MyAnswerBean.AnswerDetailBean;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity.AnswerClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 补全句子所有文本内容
 */
public class XSAnswerDetailsCompleteQuestionEntity extends XSAnswerDetailCommonEntity {
    public String qName; // 题目
    public ArrayList<AnswerClass> answerClasses;//每空的答案
    public static ArrayList<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity dataItem) {
        ArrayList<XSAnswerDetailCommonEntity> list = new ArrayList<>();
        XSAnswerDetailsCompleteQuestionEntity entity = new XSAnswerDetailsCompleteQuestionEntity();
        entity.answerDetailEntity = dataItem;
        String qnameValue = dataItem.getQname();
        // Only the literal <p> and </p> tags are removed, and a null or empty name becomes an
        // empty string.
        entity.qName = TextUtils.isEmpty(qnameValue) ? "" : qnameValue.replace("<p>", "").replace("</p>", ""); //去除<p>标签
        //2.结果解析
        String explained = dataItem.getExplained();
        List<Children> children = dataItem.getChildren();
        ArrayList<AnswerClass> answerClasses = new ArrayList<>();
        int i=0;
        StringBuilder correctSb = new StringBuilder();
        for (Children children1 : children) {
            // A blank with no answer list, or with no answer whose is_ok is "1", keeps an empty
            // correct answer.
            String correctAnswer = ""; //默认值
            List<Children.AnswerBean> answer = children1.getAnswer(); //正确答案
            if(answer!=null){
                for (Children.AnswerBean answerBean : answer) {
                    String is_ok = answerBean.getIs_ok(); //是否正确(当前答案)
                    if (TextUtils.equals(is_ok, "1")) {
                        correctAnswer = answerBean.getTitle(); //题意内容
                        break;
                    }
                }
            }
            // A comma follows every answer, so children "a" and "b" give "a,b,", which is trimmed
            // to "a,b" below.
            correctSb.append(correctAnswer).append(",");
            String myAnswer = "";
            Children.MyAnswerBean my_answer = children1.getMy_answer(); //我的答案
            if (my_answer!=null) {
                List<AnswerDetailBean> answer_detail = my_answer.getAnswer_detail();
                if (answer_detail!=null) {
                    Iterator<AnswerDetailBean> iterator = answer_detail.iterator();
                    // Only the first answer detail is read, and a null or empty mine gives an
                    // empty answer.
                    if (iterator.hasNext()) {
                        AnswerDetailBean detailBean = iterator.next();
                        String mine = detailBean.getMine();
                        myAnswer = TextUtils.isEmpty(mine) ? "" : mine;
                    }
                }
            }
            // i is the zero-based position of this child among the children.
            AnswerClass answerClass = AnswerClass.instance(correctAnswer,correctAnswer,myAnswer,i, my_answer);
            answerClasses.add(answerClass);
            i++;
        }
        // Removes the trailing comma. With no children the builder is empty, lastIndexOf returns
        // -1 and nothing is removed.
        int lastIndex = correctSb.lastIndexOf(",");
        if(lastIndex!=-1){
            correctSb.deleteCharAt(lastIndex);
        }
        entity.answerClasses = answerClasses;
        list.add(entity);
        //解析条目
        XSAnswerDetailsCompleteExplainedEntity explainedEntity = XSAnswerDetailsCompleteExplainedEntity.instance(answerClasses, correctSb.toString(), explained);
        if (explainedEntity!=null){
            list.add(explainedEntity);
        }
        return list;
    }
}
