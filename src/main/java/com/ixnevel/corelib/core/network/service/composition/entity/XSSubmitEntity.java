package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * The service's answer to a submitted composition.
 */
public class XSSubmitEntity {
}
