/*
 * Declares an id-keyed image loader with prefetch and cancel, where loadImage reports through a
 * UiThread-annotated Callback: cache hit or miss, start, progress, finish, and either a file on
 * success or an exception on failure.
 */
package com.example.ui.widget.preview.loader;

import android.net.Uri;
import android.support.annotation.UiThread;

import java.io.File;

public interface ImageLoader {

    void loadImage(int imageId, Uri thumbnail, Callback callback);

    void prefetch(Uri imgUri);

    void cancel(int imageId);

    @UiThread
    interface Callback {

        void onCacheHit(int imageType, File imageFile);

        void onCacheMiss(int imageType, File imageFile);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }
}
