package com.ixnevel.corelib.entity;

/**
 * A dubbing of a video.
 */
public class DubbingEntity {
}
