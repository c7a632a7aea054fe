package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A word-reading item to do.
 */
public class XSUnFinishWordEntity {
}
