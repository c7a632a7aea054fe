package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/**
 * TODO
 */
public class StartTestPagerEntity {
}
