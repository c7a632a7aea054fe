package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * How many compositions the pupil may still have corrected.
 */
public class XSCorrectNumbersEntity {
}
