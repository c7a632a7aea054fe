package com.ixnevel.mockexam.entity.v0.testpager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service's answer to publishing a paper for the pupil: the task and the result that the
 * answers go to.
 */
public class PublishEntity implements Serializable {

    /**
     * Serializable, so it can be put in an Intent or Bundle.
     */
    @SerializedName("task_id")
    public String taskId;
    @SerializedName("result_id")
    public String resultId;
}
