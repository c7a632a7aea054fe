package com.ixnevel.corelib.entity.baseinfo;

/**
 * The pictures the service gives the app.
 */
public class SystemImageEntity {
    /**
     * The field names are the JSON keys, so renaming one breaks parsing.
     */
    public String logo_about;
    public String logo_login;
}
