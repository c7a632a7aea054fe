package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished sentence-reading item.
 */
public class XSCompleteSentenceEntity {
}
