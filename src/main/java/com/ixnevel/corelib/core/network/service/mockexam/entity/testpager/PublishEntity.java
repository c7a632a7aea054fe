package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/**
 * A published mock-exam paper.
 */
public class PublishEntity {
}
