package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The answers to a role-play item.
 */
public class XSRolePlayAnswerDetailEntity {
}
