package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished role-play item.
 */
public class XSCompleteRoleplayEntity {
}
