package com.ixnevel.mockexam.entity.v1;

import com.google.gson.annotations.SerializedName;

/**
 * The service's answer to redoing a paper: the new task the answers go to.
 */
public class TpRedoEntity {

    /**
     * The answer home is reopened with this id as its task.
     */
    @SerializedName("task_id")
    public String taskId;
}
