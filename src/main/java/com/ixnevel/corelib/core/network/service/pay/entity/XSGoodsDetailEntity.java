package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * TODO
 */
public class XSGoodsDetailEntity {
}
