package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * The pupil's composition correction records.
 */
public class XSCorrectRecordEntity {
}
