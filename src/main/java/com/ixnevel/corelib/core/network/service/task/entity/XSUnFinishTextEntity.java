package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A text-reading item to do.
 */
public class XSUnFinishTextEntity {
}
