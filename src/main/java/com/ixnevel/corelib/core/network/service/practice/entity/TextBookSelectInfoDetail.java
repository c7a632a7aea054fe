package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * The books of a textbook series.
 */
public class TextBookSelectInfoDetail {

    /**
     * The book's id, school stage, version, name and cover; field names follow the JSON keys.
     */
    private String id;
    private String period;
    /**
     * Holds the id of the TextBookSelectInfo version that the book belongs to.
     */
    private String version_id;
    private String aname;
    private String pic;

    /**
     * Getters only; Gson fills the fields directly.
     */
    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getAname() {
        return aname;
    }

    public String getPic() {
        return pic;
    }
}
