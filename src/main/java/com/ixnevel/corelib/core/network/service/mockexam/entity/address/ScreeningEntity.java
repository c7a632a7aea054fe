package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

/**
 * TODO
 */
public class ScreeningEntity {
}
