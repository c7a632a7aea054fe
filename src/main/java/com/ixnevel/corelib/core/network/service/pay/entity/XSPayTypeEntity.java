package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A way to pay.
 */
public class XSPayTypeEntity {
}
