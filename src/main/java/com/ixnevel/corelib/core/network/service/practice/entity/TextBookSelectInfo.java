package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * A textbook series the pupil can choose.
 */
public class TextBookSelectInfo {

    /**
     * The version's id, its school stage and its name; field names follow the JSON keys.
     */
    private String id;
    /**
     * Kept as text, as the service sends it.
     */
    private String period;
    private String aname;
    /**
     * The books of the version, kept once fetched; not part of the answer.
     */
    private List<TextBookSelectInfoDetail> textBookSelectInfoDetails;

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getAname() {
        return aname;
    }

    public List<TextBookSelectInfoDetail> getTextBookSelectInfoDetails() {
        return textBookSelectInfoDetails;
    }

    /**
     * Null until a caller sets it. Gson leaves it null because the answer has no such key.
     */
    public void setTextBookSelectInfoDetails(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
        this.textBookSelectInfoDetails = textBookSelectInfoDetails;
    }
}
