package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a text-reading item.
 */
public class XSTextAnswerDetailEntity {
}
