package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/**
 * The service's answer to starting a mock-exam paper.
 */
public class StartTestPagerEntity {
}
