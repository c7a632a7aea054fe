package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A page of the pupil's wrong-question book.
 */
public class ErrorListEntity {
}
