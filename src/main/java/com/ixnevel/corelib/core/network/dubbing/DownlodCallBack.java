package com.ixnevel.corelib.core.network.dubbing;

/**
 * Told how the downloads of a dubbing's files go.
 */
public interface DownlodCallBack {

    void downloadFilesSuccess(String type);

    void downloadFilesFailed(String type);

    /**
     * Takes a path rather than a type: it reports one file, not a whole set.
     */
    void downloadOneResourceSuccess(String path);
}
