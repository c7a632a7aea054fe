package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * The service's answer to a submitted practice.
 */
public class PracticeSubmitEntity {
}
