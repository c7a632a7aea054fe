package com.ixnevel.corelib.entity;

/**
 * TODO
 */
public class TaskCheckEntity {
}
