package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * The pupil's mock-exam records.
 */
public class MockExamRecordsEntity {
}
