package com.ixnevel.corelib.entity.data;

/**
 * The latest version of the app: where to download it, what is new, and whether the update is
 * forced.
 */
public class UpdateAppData {

    public String down_url;
    public String latest_version;
    public String description;
    /**
     * False when the answer has no force key, so by default the update is not forced.
     */
    public boolean force;

    public String getDown_url() {
        return down_url;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForce() {
        return force;
    }
}
