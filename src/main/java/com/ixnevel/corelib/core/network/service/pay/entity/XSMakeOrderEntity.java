package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * An order just made.
 */
public class XSMakeOrderEntity {
}
