/*
 * Expands one cloze record into rows: a passage row first, then, for each blank, an option row
 * followed by an explanation row. While walking the blanks it works out, per blank, the correct
 * option's flag, text and id and the flag the learner picked. It stores one AnswerClass per blank
 * in the passage row for underlining. AnswerClass judges correctness from the recorded score
 * rather than by comparing flags.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  @describe 仅问题
 */

public class XSAnswerDetailsClozeQuestionEntity extends XSAnswerDetailCommonEntity {

  /**
   * Holds one entry per child blank, in child order, and the passage delegate pairs them with gap
   * markers by position.
   */
  public List<AnswerClass> answerClassList;

  public static ArrayList<XSAnswerDetailCommonEntity> instanceList(
      XSAnswerDetailEntity answerDetailEntity) {
    ArrayList<XSAnswerDetailCommonEntity> list =
        new ArrayList<>();

    XSAnswerDetailsClozeQuestionEntity xsAnswerDetailsReadEntity =
        new XSAnswerDetailsClozeQuestionEntity();
    // The passage row wraps the whole record so its delegate can read the passage text and
    // picture.
    xsAnswerDetailsReadEntity.answerDetailEntity = answerDetailEntity;

    // option / explain 配对处理
    List<XSAnswerDetailEntity.Children> children =
        answerDetailEntity.getChildren();
    int i = 0;
    ArrayList<AnswerClass> answerClasses = new ArrayList<>();
    ArrayList<XSAnswerDetailCommonEntity> objects = new ArrayList<>();
    // Each child is one blank, and i is its 0-based index, later shown as a 1-based number.
    for (XSAnswerDetailEntity.Children child : children) {
      List<XSAnswerDetailEntity.Children.AnswerBean> answer =
          child.getAnswer();

      // These stay empty when no option is marked correct or when the learner's result matches no
      // option id.
      String correctAnswer = "";
      String correctAnswerText = "";
      String myAnswer = "";
      String result = "";
      String correctId = "";
      XSAnswerDetailEntity.Children.MyAnswerBean myAnswerBean =
          child.getMy_answer();
      if (myAnswerBean != null) {
        result = myAnswerBean.getResult();
      }
      // If several options have is_ok "1", the last one wins. The learner's pick is found by
      // matching the result to an option id and is stored as that option's flag; for example,
      // result "17" and an option with id "17" and flag "C" give myAnswer "C".
      for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answer) {
        if (TextUtils.equals("1", answerBean.getIs_ok())) {
          correctAnswer = answerBean.getFlag();
          correctAnswerText = answerBean.getTitle();
          correctId = answerBean.getId();
        }

        if (TextUtils.equals(result, answerBean.getId())) {
          myAnswer = answerBean.getFlag();
        }
      }

      String explained = child.getExplained();

      // The option row receives the correct option's id, whereas the explanation row below
      // receives its flag.
      XSAnswerDetailsClozeOptionsEntity optionsEntity =
          XSAnswerDetailsClozeOptionsEntity.create(i, child, correctId, myAnswer);
      objects.add(optionsEntity);

      XSAnswerDetailsReadingExplainedEntity explainedEntity =
          XSAnswerDetailsClozeExplainedEntity.instance(myAnswer, correctAnswer,explained);
      objects.add(explainedEntity);

      AnswerClass answerClass =
          AnswerClass.instance(correctAnswer, correctAnswerText, myAnswer, i, myAnswerBean);
      answerClasses.add(answerClass);

      i++;
    }
    xsAnswerDetailsReadEntity.answerClassList = answerClasses;
    list.add(xsAnswerDetailsReadEntity);
    // The order is the passage row, then an option/explanation pair per blank, so two blanks give
    // five rows.
    list.addAll(objects);
    return list;
  }

  public static class AnswerClass {
    /**
     * The learner's raw answer record, whose score isCorrect reads; when it is null the blank
     * counts as not correct.
     */
    private XSAnswerDetailEntity.Children.MyAnswerBean answer;
    public String answerTxt;
    public String correctAnswer;
    public String myAnswer;
    public String prompt;
    public int index;

    /**
     * This overload passes an empty prompt.
     */
    public static AnswerClass instance(String correctAnswer,
        String correctAnswerText, String myAnswer, int i,
        XSAnswerDetailEntity.Children.MyAnswerBean myAnswerBean) {
      return instance(correctAnswer, correctAnswerText, "", myAnswer, i, myAnswerBean);
    }

    public static AnswerClass instance(String correctAnswer,
        String correctAnswerText, String prompt, String myAnswer, int i,
        XSAnswerDetailEntity.Children.MyAnswerBean myAnswerBean) {
      AnswerClass answerClass = new AnswerClass();
      answerClass.correctAnswer = correctAnswer;
      answerClass.index = i;
      answerClass.answerTxt = correctAnswerText;
      answerClass.prompt = prompt;
      answerClass.myAnswer = myAnswer;
      answerClass.answer = myAnswerBean;
      return answerClass;
    }

    @Override
    public String toString() {
      return "AnswerClass{"+"answerTxt='"+answerTxt+'\''+", correctAnswer='"+correctAnswer+'\''+", myAnswer='"+myAnswer+'\''+", index="+index+'}';
    }

    /**
     * 获取文本
     */
    public String getAnswerText() {
      // The number is 1-based: index 2 with text "went" gives "3.went".
      return String.valueOf(index + 1) + "." + answerTxt;
    }

    public String getAnswerFillText(){
      // Returns the learner's chosen flag, or a not-filled string when none was picked.
      return TextUtils.isEmpty(myAnswer)?XSResourceUtil.getString(R.string.ssound_txt_interactive_not_fill):(myAnswer);
    }

    /**
     * 是否正确
     */
    public boolean isCorrect() {
      // Correct only when a score is present and parses above zero; for example, "0.5" counts,
      // while "" counts as not correct.
      if (answer == null) {
        return false;
      }
      String score = answer.getScore();
      return !TextUtils.isEmpty(score)
          && XSNumberFormatUtils.stringFormatDouble(score) > 0;
    }
    public boolean isMyAnswerEmpty(){
      return !TextUtils.isEmpty(myAnswer);
    }
  }
}
