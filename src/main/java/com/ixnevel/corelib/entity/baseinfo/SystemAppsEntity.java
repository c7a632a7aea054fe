package com.ixnevel.corelib.entity.baseinfo;

import com.google.gson.annotations.SerializedName;

/**
 * The app's name and icon, as the service gives them.
 */
public class SystemAppsEntity {
    @SerializedName("app_name")
    public String appName;
    /**
     * The JSON key is appicon, all lower case, without an underscore.
     */
    @SerializedName("appicon")
    public String appIcon;
}
