package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The service's answer to one submitted item.
 */
public class XSSubmitWorkByOneEntity {
}
