package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The service's answer to a submitted practice.
 */
public class PracticeSubmitEntity {

    /**
     * Only this field is renamed; the others use their JSON keys as they are.
     */
    @SerializedName("record_id")
    public String recordId;

    public String category;

    public String score;

    public String memo;
}
