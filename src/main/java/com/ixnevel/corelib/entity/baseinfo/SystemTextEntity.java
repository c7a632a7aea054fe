package com.ixnevel.corelib.entity.baseinfo;

/**
 * TODO
 */
public class SystemTextEntity {
}
