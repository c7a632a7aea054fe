package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * TODO
 */
public class XSSubmitEntity {
}
