/*
 * Holds a paper's result id, score status, score and countdown as Strings, built from JSON text
 * through objectFromData.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

public class XSTaskPaperStateEntity {

  private String result_id;
  private String score_status;
  private String score;
  /**
   * Stays a String, so any countdown arithmetic needs parsing first.
   */
  private String count_down;

  public String getCount_down() {
    return count_down;
  }

  public void setCount_down(String count_down) {
    this.count_down = count_down;
  }


  /**
   * Creates a new Gson on every call; Gson throws JsonSyntaxException on malformed text and
   * returns null for null or empty input, so callers must handle both.
   */
  public static XSTaskPaperStateEntity objectFromData(String str) {

    return new Gson().fromJson(str, XSTaskPaperStateEntity.class);
  }

  public String getResult_id() {
    return result_id;
  }

  public void setResult_id(String result_id) {
    this.result_id = result_id;
  }

  public String getScore_status() {
    return score_status;
  }

  public void setScore_status(String score_status) {
    this.score_status = score_status;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

}
