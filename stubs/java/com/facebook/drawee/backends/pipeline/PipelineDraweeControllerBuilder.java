package com.facebook.drawee.backends.pipeline;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Stand-in for Fresco's controller builder: a controller for one image that, once the view shows
 * it, starts it if it is animated and autoplay is asked for, and tells the listener its size.
 */
public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private boolean mAutoPlayAnimations;
    private BaseControllerListener<? super ImageInfo> mListener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uriString) {
        return setUri(uriString == null ? null : Uri.parse(uriString));
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        mAutoPlayAnimations = autoPlayAnimations;
        return this;
    }

    /**
     * Ignores the old controller, so build always makes a new one; Fresco reuses the old
     * controller when it can.
     */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<? super ImageInfo> listener) {
        mListener = listener;
        return this;
    }

    public DraweeController build() {
        final Uri uri = mUri;
        final boolean autoPlay = mAutoPlayAnimations;
        final BaseControllerListener<? super ImageInfo> listener = mListener;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void onFinalImageSet(Drawable drawable) {
                Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
                if (autoPlay && animatable != null) {
                    animatable.start();
                }
                if (listener != null && drawable != null) {
                    // The id passed is the image's URI as a string, where Fresco passes the
                    // controller's own id.
                    listener.onFinalImageSet(String.valueOf(uri), new ImageInfo() {
                        @Override
                        public int getWidth() {
                            return drawable.getIntrinsicWidth();
                        }

                        @Override
                        public int getHeight() {
                            return drawable.getIntrinsicHeight();
                        }
                    }, animatable);
                }
            }
        };
    }
}
