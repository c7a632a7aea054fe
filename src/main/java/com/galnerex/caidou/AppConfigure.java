package com.galnerex.caidou;

/**
 * The app's settings for reaching its service.
 */
public class AppConfigure {

    /**
     * Where the app asks for its base information (hosts of the service, switches): the one
     * setting, the system property {@code app.info.url}, that a run points at its service.
     */
    public static final String APP_INFO_URL = System.getProperty("app.info.url", "");
}
