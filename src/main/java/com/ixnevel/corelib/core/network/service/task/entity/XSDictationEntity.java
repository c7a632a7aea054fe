package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a dictation item.
 */
public class XSDictationEntity {
}
