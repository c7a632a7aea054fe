/*
 * Turns one question bean from the detail response into display data: a QuestionEntity made of a
 * title and option items, plus the ids and flags of the correct and chosen options. The
 * constructor picks the listening or grammar path. Each path scans the options twice: first to
 * find the correct and chosen ids, then to build every item with those ids so each row can mark
 * itself. The two paths differ in how the title and the shown answer are formed.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.core.WroogBookDetailHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力详情item
 */

public class WroogBookDetailListenEntity {

    /**
     * 1. 小题 - 问题题干、选择项
     * 2. 我的答案id、我的答案
     * 3. 正确答案id、正确答案
     */

    public QuestionEntity questionEntity;
    /**
     * 我的答案Id
     */
    public String mySelectAnswerId;

    /**
     * 我的答案
     */
    public String mySelectAnswer;

    /**
     * 正确答案Id
     */
    public String correctAnswerId;

    /**
     * 正确答案
     */
    public String correctAnswer;

    public WroogBookDetailListenEntity(boolean isListen, WroogBookDetailEntity.QuantionBean quantionBean) {
        // isListen only changes how the title and the displayed answer are formed; building the
        // options is the same in both paths.
        if (isListen) {
            getEntityByListen(quantionBean);
        } else {
            getEntityByGrammar(quantionBean);
        }
    }

    private void getEntityByGrammar(WroogBookDetailEntity.QuantionBean quantionBean) {

// 1.题目

        int category = quantionBean.category;

        // The title stays null for categories that match neither branch, and createEntity receives
        // that null.
        String title = null;

        // 完型填空 有flag
        if (QuestionType.isCloze(category) || QuestionType.isReadingComprehension(category)) {
            // For example, flag 3 with display 1 gives "3.", and with display 0 the question name
            // is appended.
            title = quantionBean.flag + "." + (quantionBean.display == 0 ? quantionBean.qname : "");
        } else if (QuestionType.isSingleChoice(category)) {
            // 标题部分的内容设置空
            // 单项选择
            title = "";
        }

        // 选择项
        List<QuestionItemEntity> answers = new ArrayList<>();

        //我的选项flag
        mySelectAnswer = quantionBean.mySelectAnswer;

        List<WroogBookDetailEntity.QuantionBean.SelectedBean> selected = quantionBean.selected;
        if (CollectionUtils.isNotEmpty(selected)) {

            // If several options are marked correct, the last one wins; if no option flag matches
            // the answer, mySelectAnswerId stays null.
            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selected) {
                if (selectedBean.isCorrectAnswer()) {
                    correctAnswerId = selectedBean.id;
                    correctAnswer = selectedBean.flag;
                }
                if (TextUtils.equals(mySelectAnswer, selectedBean.flag)) {
                    mySelectAnswerId = selectedBean.id;
                }
            }

            // A second pass is needed because every item gets the final correct and chosen ids,
            // which are known only after the first pass ends.
            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selected) {

                QuestionItemEntity questionItemEntity = QuestionItemEntity.instance(
                        selectedBean.id,
                        selectedBean.flag,
                        selectedBean.title,
                        selectedBean.pic,
                        correctAnswerId,
                        mySelectAnswerId
                );
                answers.add(questionItemEntity);
            }
        }

        QuestionEntity entity = QuestionEntity.createEntity(title, answers);
        // After this, mySelectAnswer is replaced by the display form from
        // WroogBookDetailHelper.getMyAnswer. The matching above needs the raw flag, so that step
        // must stay last.
        questionEntity = entity;
        //----------------- 答案设置 -----------------
        mySelectAnswer= WroogBookDetailHelper.getMyAnswer(mySelectAnswer);
    }

    private void getEntityByListen(WroogBookDetailEntity.QuantionBean quantionBean) {

        // 1.题目
        int category = quantionBean.category;
        // Listening titles always use the flag plus name form, whatever the category.
        String title = quantionBean.flag + "." + (quantionBean.display == 0 ? quantionBean.qname : "");

        // 选择项
        List<QuestionItemEntity> answers = new ArrayList<>();

        List<WroogBookDetailEntity.QuantionBean.SelectedBean> selected = quantionBean.selected;

        if (CollectionUtils.isNotEmpty(selected)) {

            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selected) {
                if (selectedBean.isCorrectAnswer()) {
                    correctAnswerId = selectedBean.id;
                    correctAnswer = selectedBean.flag;
                }
                // The raw flag is read from the bean because mySelectAnswer is only assigned after
                // the loops in this path.
                if (TextUtils.equals(quantionBean.mySelectAnswer, selectedBean.flag)) {
                    mySelectAnswerId = selectedBean.id;
                }
            }

            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selected) {

                QuestionItemEntity questionItemEntity = QuestionItemEntity.instance(
                        selectedBean.id,
                        selectedBean.flag,
                        selectedBean.title,
                        selectedBean.pic,
                        correctAnswerId,
                        mySelectAnswerId
                );
                answers.add(questionItemEntity);
            }
        }

        QuestionEntity entity = QuestionEntity.createEntity(title, answers);
        questionEntity = entity;
        //----------------- 答案设置 -----------------
        {
            // A null or empty answer is shown as "未填"; a non-empty flag is shown as is, with no
            // helper formatting.
            mySelectAnswer = quantionBean.mySelectAnswer;
            mySelectAnswer = TextUtils.isEmpty(mySelectAnswer) ? "未填" : mySelectAnswer;
        }
    }


}
