package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * TODO
 */
public class PracticeRecordEntity {
}
