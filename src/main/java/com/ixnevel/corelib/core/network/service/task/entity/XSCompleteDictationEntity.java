package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished dictation item.
 */
public class XSCompleteDictationEntity {
}
