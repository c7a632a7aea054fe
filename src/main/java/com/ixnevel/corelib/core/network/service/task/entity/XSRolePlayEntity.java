package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A role-play item to do.
 */
public class XSRolePlayEntity {
}
