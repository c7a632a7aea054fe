package com.ixnevel.corelib.entity.baseinfo;

/**
 * The colours the service gives the app.
 */
public class SystemColorEntity {
}
