package com.ixnevel.corelib.core.updateapp;

/**
 * TODO
 */
public class DownloadTask {
}
