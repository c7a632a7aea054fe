package com.ixnevel.corelib.entity.baseinfo;

/**
 * An app of the service's app list.
 */
public class SystemAppsEntity {
}
