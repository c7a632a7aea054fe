package com.ixnevel.corelib.entity.data;

/**
 * TODO
 */
public class DubbingVideoData {
}
