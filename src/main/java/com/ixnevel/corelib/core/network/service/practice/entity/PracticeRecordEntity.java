package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * The pupil's textbook practice records.
 */
public class PracticeRecordEntity {
}
