package com.facebook.imagepipeline.image;

/**
 * Stand-in for Fresco's ImageInfo: the size of a shown image.
 */
public interface ImageInfo {
    int getWidth();

    int getHeight();
}
