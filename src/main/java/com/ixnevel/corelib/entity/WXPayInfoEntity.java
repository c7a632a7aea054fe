package com.ixnevel.corelib.entity;

/**
 * What WeChat Pay needs to pay an order.
 */
public class WXPayInfoEntity {
}
