package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * The service's answer to paying with a membership card.
 */
public class XSCardPayEntity {
}
