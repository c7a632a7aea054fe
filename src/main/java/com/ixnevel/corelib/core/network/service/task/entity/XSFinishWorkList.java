/*
 * Describes one page of finished-work records as returned from a paged source: page index, page
 * size and page total, plus the records themselves. Fields are public with no accessors, and
 * Gson's @SerializedName maps snake_case keys onto camelCase fields where the names differ.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSFinishWorkList {

  /**
   * An int left at 0 when the key is absent, so a missing page number reads the same as page 0.
   */
  @SerializedName("page_index")
  public int pageIndex;
  @SerializedName("page_size")
  public int pageSize;
  @SerializedName("page_total")
  public int pageTotal;
  /**
   * Null when the source has no data key.
   */
  public List<DataBean> data;

  public static class DataBean {

    public String id;
    public String category;
    public String client;
    public String client_id;
    @SerializedName("task_id")
    public String taskId;
    public String create_id;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    public String state;
    /**
     * Parsed as a double while score just below stays a String, so the two are compared only after
     * converting score.
     */
    @SerializedName("total_score")
    public double totalScore;
    public String score;
    public String completed;
    @SerializedName("send_status")
    public String sendStatus;
    public String created;
    public String updated;
    public String update_id;
    public String memo;
    @SerializedName("memo_status")
    public String memoStatus;
    public String etype;
    @SerializedName("tearcher_date")
    public String tearcherDate;
    /**
     * The annotation name wins, so this field is filled from the key "tearcherScore", not
     * "tearcher_score".
     */
    @SerializedName("tearcherScore")
    public String tearcher_score;
    @SerializedName("machine_score")
    public String machineScore;
    @SerializedName("exa_startdate")
    public String exaStartdate;
    @SerializedName("exa_enddate")
    public String exaEnddate;
    public int redo;
    @SerializedName("score_status")
    public String scoreStatus;
    /**
     * Likewise bound to the key "scoreTime" because the annotation overrides the field name.
     */
    @SerializedName("scoreTime")
    public String score_time;
    /**
     * No annotation, so the key must be spelled "correct_status"; when it is absent the value
     * defaults to 0.
     */
    public int correct_status;
    @SerializedName("student_id")
    public String studentId;
    /**
     * count_down arrives here as an int, but XSTaskPaperStateEntity keeps the same key as a
     * String.
     */
    @SerializedName("count_down")
    public int countDown;
    public String astring;
    @SerializedName("pager_id")
    public String pagerId;
    @SerializedName("task_status")
    public String taskStatus;
  }
}
