package com.facebook.imagepipeline.core;

import android.net.Uri;

/**
 * Stand-in for Fresco's ImagePipeline. The SimpleDraweeView stand-in decodes each image when it is
 * set and keeps no memory or disk cache, so there is nothing for these calls to drop.
 */
public class ImagePipeline {

    public void evictFromCache(Uri uri) {
    }

    public void clearMemoryCaches() {
    }

    public void clearDiskCaches() {
    }

    public void clearCaches() {
    }
}
