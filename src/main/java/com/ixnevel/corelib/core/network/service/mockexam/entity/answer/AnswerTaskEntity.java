package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * The task that a mock exam's answer home belongs to.
 */
public class AnswerTaskEntity {
}
