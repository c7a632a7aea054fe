package com.ixnevel.corelib.entity.baseinfo;

/**
 * The pictures the service gives the app.
 */
public class SystemImageEntity {
}
