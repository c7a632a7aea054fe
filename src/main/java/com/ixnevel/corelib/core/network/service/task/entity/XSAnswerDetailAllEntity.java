/*
 * Gson-mapped holder for a completed task's answers: a category string plus a list of per-question
 * answer details.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

public class XSAnswerDetailAllEntity {

  /**
   * Builds a new Gson on each call; fields missing from the JSON stay null.
   */
  public static XSAnswerDetailAllEntity objectFromData(String str) {

    return new Gson().fromJson(str, XSAnswerDetailAllEntity.class);
  }

  private String category;
  private List<XSAnswerDetailEntity> content;

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public List<XSAnswerDetailEntity> getContent() {
    return content;
  }

  public void setContent(List<XSAnswerDetailEntity> content) {
    this.content = content;
  }
}
