package com.liulishuo.filedownloader.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for FileDownloader's (com.liulishuo.filedownloader) connection: one HTTP GET whose
 * body a download task reads.
 */
public interface FileDownloadConnection {

    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    /**
     * Closes the connection once the task is done with it.
     */
    void ending();
}
