package com.example.ui.widget.preview.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.example.ui.widget.preview.loader.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Image loader of the big-picture viewer over the app's image pipeline, which reads local
 * pictures: a file picture is handed over at once, anything else fails.
 */
public class FrescoImageLoader implements ImageLoader {
    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader();
    }

    @Override
    public void loadImage(int imageId, Uri thumbnail, Callback callback) {
        callback.onStart();
        // A null uri or a uri without a path gives no file, and so onFail.
        File file = thumbnail == null || thumbnail.getPath() == null ? null : new File(thumbnail.getPath());
        // Only file: uris or scheme-less paths that point to an existing regular file succeed.
        // Other schemes, such as content: or http:, fail.
        if (file != null && ("file".equals(thumbnail.getScheme()) || thumbnail.getScheme() == null) && file.isFile()) {
            callback.onSuccess(file);
        } else {
            callback.onFail(new FileNotFoundException(String.valueOf(thumbnail)));
        }
        // onFinish follows either outcome. All callbacks run on the calling thread before
        // loadImage returns.
        callback.onFinish();
    }

    @Override
    public void prefetch(Uri imgUri) {
    }

    @Override
    public void cancel(int imageId) {
    }
}
