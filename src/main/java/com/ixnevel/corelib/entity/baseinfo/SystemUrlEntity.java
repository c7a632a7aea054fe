package com.ixnevel.corelib.entity.baseinfo;

/**
 * The hosts the service gives the app.
 */
public class SystemUrlEntity {
}
