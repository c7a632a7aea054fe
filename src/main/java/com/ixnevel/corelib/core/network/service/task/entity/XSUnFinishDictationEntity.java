package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A dictation item to do.
 */
public class XSUnFinishDictationEntity {
}
