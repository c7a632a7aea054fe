package com.ixnevel.corelib.entity.baseinfo;

/**
 * The hosts the service gives the app.
 */
public class SystemUrlEntity {
    /**
     * The native API host.
     */
    public String api;
    /**
     * The second native API host, that most requests go to.
     */
    public String api2;
    /**
     * The H5 pages' host.
     */
    public String m;
}
