package com.ixnevel.corelib.core;

/**
 * The service hosts that the app-info answer gave last.
 */
public class AppConfigs {

    /**
     * Static and null until the app-info answer has set them; read them only after that.
     */
    public static String NATIVE_URL;
    public static String NATIVE_URL2;
    public static String H5_URL;
}
