package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The content of an open question.
 */
public class DataEntity {
}
