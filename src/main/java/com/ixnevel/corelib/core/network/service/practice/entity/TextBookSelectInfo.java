package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * A textbook series the pupil can choose.
 */
public class TextBookSelectInfo {
}
