package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A dictation item to do.
 */
public class XSUnFinishDictationEntity {

    public String id;

    /**
     * The meaning shown as a hint.
     */
    public String sense1;

    /**
     * Gson reads this from the JSON key sound_eng_url, not from the field name.
     */
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
