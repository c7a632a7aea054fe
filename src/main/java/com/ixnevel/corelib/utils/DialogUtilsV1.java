package com.ixnevel.corelib.utils;

/**
 * TODO
 */
public class DialogUtilsV1 {
}
