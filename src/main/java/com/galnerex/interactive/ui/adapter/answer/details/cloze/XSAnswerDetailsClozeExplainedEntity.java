/*
 * Holds the three strings of an explanation row and judges correctness by plain string equality.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedEntity;

/**
 * @describe 仅仅只有解释
 */

public class XSAnswerDetailsClozeExplainedEntity extends XSAnswerDetailCommonEntity{
  // “我的答案”解析
  public String myAnswer;
  // “正确答案”解析
  public String correctAnswer;
  // “题目解析
  public String explained;

  /**
   * Fills the answer, correct-answer and explanation fields of a new
   * XSAnswerDetailsReadingExplainedEntity and returns it. The cloze question entity calls this
   * once per blank.
   */
  public static XSAnswerDetailsReadingExplainedEntity instance(String myAnswer,String correctAnswer,String explained) {
    XSAnswerDetailsReadingExplainedEntity xsAnswerDetailsReadEntity =
        new XSAnswerDetailsReadingExplainedEntity();
    xsAnswerDetailsReadEntity.myAnswer = myAnswer;
    xsAnswerDetailsReadEntity.correctAnswer = correctAnswer;
    xsAnswerDetailsReadEntity.explained = explained;
    return xsAnswerDetailsReadEntity;
  }

  /**
   * check 用户回答情况，是否答错
   *
   * @return true 正确
   */
  public boolean isCorrect(){
    // TextUtils.equals treats two nulls as equal. For example, "B" against "B" is correct, while
    // "" against "B" is not.
    return TextUtils.equals(correctAnswer,myAnswer);
  }
}
