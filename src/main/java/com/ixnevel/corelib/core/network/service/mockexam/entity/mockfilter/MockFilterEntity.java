package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

/**
 * TODO
 */
public class MockFilterEntity {
}
