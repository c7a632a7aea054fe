/*
 * Base row type that carries the raw answer-detail record. instance wraps a record in a bare base
 * row, and subclasses reuse answerDetailEntity to reach the record when they are bound.
 */
package com.galnerex.interactive.ui.adapter.answer.details;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 *  @describe 作业详情(答案详情---作业结构最复杂)
 */

public class XSAnswerDetailCommonEntity {
  public XSAnswerDetailEntity answerDetailEntity;

  public static XSAnswerDetailCommonEntity instance(
      XSAnswerDetailEntity answerDetailEntity) {
    XSAnswerDetailCommonEntity xsAnswerDetailCommonEntity =
        new XSAnswerDetailCommonEntity();
    xsAnswerDetailCommonEntity.answerDetailEntity = answerDetailEntity;
    return xsAnswerDetailCommonEntity;
  }
}
