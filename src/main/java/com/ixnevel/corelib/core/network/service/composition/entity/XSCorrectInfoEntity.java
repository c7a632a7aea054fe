package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * The correction of a composition.
 */
public class XSCorrectInfoEntity {
}
