package com.ixnevel.corelib.entity.baseinfo;

/**
 * The texts the service gives the app.
 */
public class SystemTextEntity {
    /**
     * Named as the JSON key; Gson maps it only by this name.
     */
    public String company_info;
}
