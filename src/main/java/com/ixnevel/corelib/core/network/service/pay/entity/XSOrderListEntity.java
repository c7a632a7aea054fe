package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * One of the pupil's orders.
 */
public class XSOrderListEntity {
}
