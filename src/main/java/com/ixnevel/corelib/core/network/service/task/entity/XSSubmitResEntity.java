package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The service's answer to a submitted task item: the score so far, whether every item of the
 * work is now done, and whether the work is to be redone.
 */
public class XSSubmitResEntity {

    /**
     * The JSON keys are snake_case and are bound by these annotations. The Java names can change,
     * but the annotation values must not.
     */
    @SerializedName("total_score")
    public int totalScore;
    @SerializedName("is_complete_all")
    public boolean isCompleteAll;
    @SerializedName("is_redo")
    public boolean isRedo;

    public boolean isRedo() {
        return isRedo;
    }
}
