package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A sentence-reading item to do.
 */
public class XSUnFinishSentenceEntity {
}
