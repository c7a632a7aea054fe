package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A membership card the pupil entered: state 1 means it was used already; good_name is the
 * package it opens.
 */
public class XSCardInfoEntity {

    /**
     * A missing state reads as 0, not as 1.
     */
    public int state;
    public String good_name;
}
