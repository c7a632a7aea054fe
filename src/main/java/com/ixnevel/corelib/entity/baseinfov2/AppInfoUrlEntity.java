package com.ixnevel.corelib.entity.baseinfov2;

/**
 * TODO
 */
public class AppInfoUrlEntity {
}
