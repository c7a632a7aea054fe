package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A membership card the pupil entered.
 */
public class XSCardInfoEntity {
}
