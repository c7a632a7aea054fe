package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * TODO
 */
public class FreeAlbumEntity {
}
