package com.ixnevel.corelib.entity.dub;

/**
 * TODO
 */
public class CloudStorageEntity {
}
