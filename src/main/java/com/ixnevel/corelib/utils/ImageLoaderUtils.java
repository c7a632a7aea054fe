package com.ixnevel.corelib.utils;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a picture of the service in an image view.
 */
public class ImageLoaderUtils {

    /**
     * Fresco loads the picture in the background, so the call returns before the picture is shown.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * The size is the one the view is laid out at.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        // Context, width and height play no part here. The view's own layout decides the size.
        loadImage(view, url);
    }
}
