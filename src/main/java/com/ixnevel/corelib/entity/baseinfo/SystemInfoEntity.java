package com.ixnevel.corelib.entity.baseinfo;

import com.google.gson.annotations.SerializedName;

/**
 * The app's base information from the service: hosts, texts, pictures, colours.
 */
public class SystemInfoEntity {
    @SerializedName("app_id")
    public String appId;
    /**
     * Each part is null when the answer leaves it out; check before reading the hosts.
     */
    public SystemUrlEntity url;
    public SystemImageEntity image;
    public SystemColorEntity color;
    public SystemTextEntity text;
    public SystemAppsEntity apps;
}
