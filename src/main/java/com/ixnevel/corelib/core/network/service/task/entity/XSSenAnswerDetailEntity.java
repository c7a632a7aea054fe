package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a sentence-reading item.
 */
public class XSSenAnswerDetailEntity {
}
