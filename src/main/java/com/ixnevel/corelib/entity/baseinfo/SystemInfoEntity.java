package com.ixnevel.corelib.entity.baseinfo;

/**
 * The app's base information from the service: hosts, texts, pictures, colours.
 */
public class SystemInfoEntity {
}
