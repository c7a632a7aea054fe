package com.ixnevel.corelib.entity;

/**
 * Whether the pupil has tasks waiting.
 */
public class TaskCheckEntity {
}
