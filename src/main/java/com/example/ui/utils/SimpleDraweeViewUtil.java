package com.example.ui.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into SimpleDraweeViews: plain, with a placeholder, sized, or sized to the width
 * they get with the height following the picture's proportions.
 */
public class SimpleDraweeViewUtil {
    /**
     * One shared instance, which holds no state.
     */
    private static final SimpleDraweeViewUtil INSTANCE = new SimpleDraweeViewUtil();

    public static SimpleDraweeViewUtil getinstance() {
        return INSTANCE;
    }

    /**
     * The placeholder shows until the picture is there, and stays if it cannot be loaded.
     */
    public void showPic(SimpleDraweeView view, String url, Drawable placeholder) {
        // The placeholder stays on the view's hierarchy, so it also shows for later loads into the
        // same view.
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(url);
    }

    public void showGifPic(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * Shows an animated drawable resource; it starts at once when autoPlay is set.
     */
    public void showGifPic(SimpleDraweeView view, @DrawableRes int resId, boolean autoPlay) {
        // Fresco addresses a drawable resource as a res: URI with the resource id as its path. The
        // old controller is passed so the view's controller can be reused.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build())
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Requests the picture at the given size in pixels.
     */
    public void loadImage(SimpleDraweeView view, String url, int width, int height) {
        showSDPic(view, url, width, height);
    }

    public void showSDPic(SimpleDraweeView view, String url, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that is not yet in a layout has no params; it then only gets the picture, at
        // whatever size it ends up with.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setImageURI(url);
    }

    /**
     * Shows the picture at its own size.
     */
    public void showImageWrapContent(SimpleDraweeView view, String url) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
        view.setImageURI(url);
    }

    /**
     * Fits the picture to the view's laid-out width; its height follows the picture's proportions.
     */
    public void loadWithMachParent(String url, SimpleDraweeView view) {
        // -1 means the view's own laid-out width, read once the picture arrives.
        loadFitted(url, view, -1);
    }

    /**
     * As {@link #loadWithMachParent(String, SimpleDraweeView)}, for a view as wide as the screen
     * less marginDp.
     */
    public void loadWithMachParent(String url, SimpleDraweeView view, int marginDp) {
        // Width in pixels is the screen width minus the margin converted from dp. Example: a 1080
        // px screen with 16 dp at density 3 gives 1032 px.
        loadFitted(url, view, DeviceUtil.getScreenWidth(view.getContext()) - DisplayUtil.dip2px(view.getContext(), marginDp));
    }

    private void loadFitted(String url, final SimpleDraweeView view, final int width) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Read when the picture arrives, not when loading starts; a view that is
                        // not laid out yet has width 0 and is left as it is.
                        fitHeight(view, width < 0 ? view.getWidth() : width, imageInfo);
                    }
                })
                .build());
    }

    private void fitHeight(SimpleDraweeView view, int width, ImageInfo info) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Does nothing while a size is unknown; a picture width of 0 would divide by zero below.
        if (info == null || params == null || width <= 0 || info.getWidth() <= 0) {
            return;
        }
        params.width = width;
        // Multiplying before dividing keeps integer precision. Example: 1032 px wide with an
        // 800×600 picture gives 774 px tall.
        params.height = width * info.getHeight() / info.getWidth();
        view.setLayoutParams(params);
    }

    /**
     * Drops the picture at this address from the image cache, so it is read again next time.
     */
    public void removeUriCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Removes the picture from both the memory and the disk cache.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        }
    }
}
