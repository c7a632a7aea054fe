package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * TODO
 */
public class XSSubmitWorkByOneEntity {
}
