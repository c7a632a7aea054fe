/*
 * Declares a decoder that turns a Uri into a non-null Bitmap and may throw any exception.
 */
package com.example.ui.widget.preview.scale.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ImageDecoder {

    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
