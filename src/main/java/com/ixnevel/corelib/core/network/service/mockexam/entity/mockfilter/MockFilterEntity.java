package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

/**
 * The conditions that mock exams can be filtered by.
 */
public class MockFilterEntity {
}
