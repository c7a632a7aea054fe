package com.ixnevel.corelib.entity;

/**
 * What a push message carries.
 */
public class JPushExtraEntity {
}
