package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a choice or cloze task, with the pupil's.
 */
public class XSAnswerDetailEntity {
}
