package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished word-reading item.
 */
public class XSCompleteWordEntity {
}
