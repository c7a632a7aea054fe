package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * A free mock-exam album with its papers.
 */
public class FreeAlbumEntity {
}
