package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished task with its items.
 */
public class XSCompleteWorkDetailEntity {
}
