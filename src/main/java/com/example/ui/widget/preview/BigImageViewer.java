package com.example.ui.widget.preview;

import com.example.ui.widget.preview.loader.ImageLoader;

/**
 * Holds the image loader the big-picture viewer loads its pictures with.
 */
public class BigImageViewer {
    /**
     * volatile, so a loader set on one thread is seen by the others.
     */
    private static volatile ImageLoader sImageLoader;

    public static void initialize(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }
}
