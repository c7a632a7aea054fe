package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * The books of a textbook series.
 */
public class TextBookSelectInfoDetail {
}
