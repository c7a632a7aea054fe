package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for Fresco's DraweeController: the image that a view is to show, and what follows once
 * it shows.
 */
public interface DraweeController {
    Uri getUri();

    /**
     * The view shows the image now, as this drawable.
     */
    void onFinalImageSet(Drawable drawable);
}
