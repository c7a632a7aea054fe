package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A word-reading item to do.
 */
public class XSUnFinishWordEntity {

    public String id;

    /**
     * The word or sentence to read.
     */
    public String astring;

    /**
     * The text the engine scores against, when it differs from astring.
     */
    public String evaluation;

    public String sense;

    public String sense1;

    /**
     * Read from the JSON key sound_eng_url, so the field can be renamed without changing the
     * mapping.
     */
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
