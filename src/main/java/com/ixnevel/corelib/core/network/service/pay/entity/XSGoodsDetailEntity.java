package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A membership package on sale.
 */
public class XSGoodsDetailEntity {
}
