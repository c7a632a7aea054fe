/*
 * Turns a list of answer-detail records into the flat row list that a multi-type recycler adapter
 * displays. Each record's category string is parsed to an int and routed to the factory for its
 * question type, which expands the record into one or more rows. The rows from all records are
 * gathered first and then handed to addAll in a single call.
 */
package com.galnerex.interactive.ui.adapter.answer.details;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  @describe 作业详情(答案详情---作业结构最复杂)
 */

public class XSAnswerDetailAdapter extends MultiItemStatusAdapter {

  /**
   * Calls setDefaultState once at construction, before any rows exist.
   */
  public XSAnswerDetailAdapter() {
    setDefaultState();
  }

  /**
   * Appends rows record by record, so all rows of one record come before those of the next. A
   * record whose category has no factory adds nothing, and an empty input still ends in addAll
   * with an empty list.
   */
  public void addListItemEntity(@NonNull List<XSAnswerDetailEntity> list) {
    List<XSAnswerDetailCommonEntity> commonList = new ArrayList<>();
    for (XSAnswerDetailEntity entity : list) {
      List<XSAnswerDetailCommonEntity> resultList = formatEntity(entity);
      if (resultList != null) {
        commonList.addAll(resultList);
      }
    }
    addAll(commonList);
  }

  /**
   * Returns null for any value stringFormatInt yields that matches none of the handled categories,
   * and the caller skips a null result. Complete-sentence and translation share one factory, so
   * both produce the same row types.
   */
  @Nullable private List<XSAnswerDetailCommonEntity> formatEntity(
      @NonNull XSAnswerDetailEntity commonEntity) {
    String category = commonEntity.getCategory();
    int cate = XSNumberFormatUtils.stringFormatInt(category);
    List<XSAnswerDetailCommonEntity> list = null;
    switch (cate) {
      case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
        list = XSAnswerDetailsSingleChooseEntity.instanceList(commonEntity);
        break;
      case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
      case QuestionType.TASK_JOB_TYPE_TRANSLATION:
        list = XSAnswerDetailsCompleteQuestionEntity.instanceList(commonEntity);
        break;
      case QuestionType.TASK_JOB_TYPE_CLOSE:
        list = XSAnswerDetailsClozeQuestionEntity.instanceList(commonEntity);
        break;
      case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
        list = XSAnswerDetailsReadEntity.instanceList(commonEntity);
        break;
      case QuestionType.TASK_JOB_TYPE_COMPLETION:
        list = XSAnswerDetailsFillEntity.instanceList(commonEntity);
        break;
      default:
        break;
    }
    return list;
  }
}
