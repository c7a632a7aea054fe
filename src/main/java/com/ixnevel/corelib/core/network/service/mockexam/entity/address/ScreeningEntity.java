package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

/**
 * The areas that mock exams can be filtered by, and the ones chosen.
 */
public class ScreeningEntity {
}
