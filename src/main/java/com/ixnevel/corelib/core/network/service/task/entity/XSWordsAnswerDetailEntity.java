package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a word-reading item.
 */
public class XSWordsAnswerDetailEntity {
}
