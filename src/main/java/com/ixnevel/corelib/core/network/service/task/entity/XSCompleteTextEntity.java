package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished text-reading item.
 */
public class XSCompleteTextEntity {
}
