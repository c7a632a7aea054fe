package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The service's answer to redoing a task.
 */
public class XSRedoEntity {
}
