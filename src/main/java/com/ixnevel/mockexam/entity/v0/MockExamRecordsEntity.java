package com.ixnevel.mockexam.entity.v0;

import com.google.gson.annotations.SerializedName;

/**
 * One mock exam of the pupil's records: done (with its score once scored) or still open.
 */
public class MockExamRecordsEntity {

    /**
     * Ids are kept as the text the service sends.
     */
    @SerializedName("pager_id")
    public String pagerId;
    @SerializedName("task_id")
    public String taskId;
    @SerializedName("result_id")
    public String resultId;
    /**
     * The exam's name.
     */
    public String astring;
    /**
     * When it was handed in, or until when it may be done.
     */
    @SerializedName("exa_enddate")
    public String exaEnddate;
    /**
     * 0 while scoring, 1 or 2 once scored.
     */
    @SerializedName("score_status")
    public int scoreStatus;
    /**
     * Text as the service sends it; it means something only once scoreStatus is 1 or 2.
     */
    public String score;
    @SerializedName("total_score")
    public double totalScore;
}
