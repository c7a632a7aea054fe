package com.ixnevel.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixnevel.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "spoken";
  public static final int VERSION_CODE = 219;
  public static final String VERSION_NAME = "2.1.9";
  public static final String PRODUCT_FLAVORS="spoken";
}
