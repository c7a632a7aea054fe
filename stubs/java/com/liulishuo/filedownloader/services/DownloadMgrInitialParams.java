package com.liulishuo.filedownloader.services;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Stand-in for FileDownloader's start-up settings: how the downloads open their connections.
 */
public class DownloadMgrInitialParams {

    public static class InitCustomMaker {

        FileDownloadHelper.ConnectionCreator mConnectionCreator;

        public InitCustomMaker connectionCreator(FileDownloadHelper.ConnectionCreator creator) {
            mConnectionCreator = creator;
            return this;
        }

        public FileDownloadHelper.ConnectionCreator getConnectionCreator() {
            return mConnectionCreator;
        }
    }
}
