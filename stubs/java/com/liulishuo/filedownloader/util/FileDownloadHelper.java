package com.liulishuo.filedownloader.util;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.IOException;

/**
 * Stand-in for FileDownloader's helper: holds the type that opens a task's connection.
 */
public class FileDownloadHelper {

    public interface ConnectionCreator {

        FileDownloadConnection create(String url) throws IOException;
    }
}
