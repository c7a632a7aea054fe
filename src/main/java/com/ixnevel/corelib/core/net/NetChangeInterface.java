package com.ixnevel.corelib.core.net;

/**
 * Told when the network changes.
 */
public interface NetChangeInterface {

    /**
     * @param type 0 Wi-Fi, 1 mobile data, 2 no network
     */
    void onNetChangeListener(int type);
}
