package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A task to do with its items.
 */
public class XSUnFinishWorkDetailEntity {
}
