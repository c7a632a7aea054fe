/*
 * Shows the live camera preview in a SurfaceView and configures the camera it is handed. The
 * surface callbacks drive the camera: on creation the view reads the window's aspect ratio and
 * runs the portrait setup, which picks preview and picture sizes near the screen size, sets JPEG
 * output and starts the preview. A surface change restarts the preview on the same holder, and
 * destruction stops it. The camera is released when the view is detached from its window, so it
 * must not be used after that.
 */
package com.galnerex.composition.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnevel.corelib.utils.XSScreenUtils;

import java.io.IOException;
import java.util.List;
import java.util.SortedSet;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    /**
     * mPictureSizes is cleared and refilled from the camera's supported picture sizes on every
     * setup call.
     */
    private final SizeMap mPreviewSizes = new SizeMap();
    private final SizeMap mPictureSizes = new SizeMap();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Context context;
    private int mDisplayOrientation;
    /**
     * Becomes true once a setup call has started the preview, so the next setup call stops the
     * preview first. surfaceDestroyed does not clear it.
     */
    private boolean isPreview;
    /**
     * Starts as 16:9 until surfaceCreated replaces it with the window's ratio.
     */
    private AspectRatio mAspectRatio;


    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        // The view takes ownership of this camera, since onDetachedFromWindow releases it.
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // deprecated setting
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Holds the display's rotation value, which chooseOptimalSize tests through isLandscape.
        mDisplayOrientation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        mAspectRatio = AspectRatio.of(16, 9);
    }


    /**
     * Reconfigures the camera for portrait or landscape. The steps run in order: stop any running
     * preview, attach the holder, choose sizes from the camera's supported lists against the
     * screen size, apply the parameters, then restart. Failures in setDisplayOrientation and
     * setParameters are swallowed, so the preview still restarts with whatever parameters the
     * camera kept.
     */
    public void setCameraParameWithOrientation(boolean portrait) {
        if (isPreview) {
            mCamera.stopPreview();
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // 90 degrees turns the on-screen preview for a portrait display, while landscape keeps
            // 0.
            mCamera.setDisplayOrientation(portrait ? 90 : 0);
        } catch (Exception e) {
        }
        Camera.Parameters parameters = mCamera.getParameters();
        mPictureSizes.clear();
        for (Camera.Size s : parameters.getSupportedPictureSizes()) {
            mPictureSizes.add(new Size(s.width, s.height));
        }
        // The preview and picture sizes are matched against the same screen width and height. Both
        // therefore share one target ratio and one target height.
        Camera.Size size = getOptimalPreviewSize(portrait, parameters.getSupportedPreviewSizes()
                , XSScreenUtils.getScreenWidth(context)
                , XSScreenUtils.getScreenHeight(context));
        Camera.Size photoSize = getOptimalPreviewSize(portrait, parameters.getSupportedPictureSizes()
                , XSScreenUtils.getScreenWidth(context)
                , XSScreenUtils.getScreenHeight(context));
        //设置预览尺寸
        parameters.setPreviewSize(size.width, size.height);
        // The chosen picture size is passed as the camera reports it, in either orientation.
        parameters.setPictureSize(photoSize.width, photoSize.height);
        parameters.setPictureFormat(ImageFormat.JPEG);
        // This rotation applies to the captured JPEG and mirrors the display orientation chosen
        // above.
        parameters.setRotation(portrait ? 90 : 0);
        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
        }
        mCamera.startPreview();
        // Marks the preview as running, so a later setup call stops it before changing parameters.
        isPreview = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The ratio is taken from the decor view's current size, and the first setup after
        // creation is always portrait.
        mAspectRatio = getDeviceAspectRatio(((Activity) context));
        setCameraParameWithOrientation(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here. The camera stays open until onDetachedFromWindow.
        Log.e(TAG, "surfaceDestroyed");
        if (mCamera != null) {
            if (isPreview) {
                mCamera.stopPreview();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Restarts the preview on the same holder without choosing new sizes, so the sizes from
        // the last setup stay in force.
        Log.e(TAG, "surfaceChanged");
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        mCamera.stopPreview();
        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }


    private AspectRatio getDeviceAspectRatio(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        return AspectRatio.of(height, width);
    }

    /**
     * Among sizes whose width / height is within 0.1 of the target ratio, picks the one whose
     * height is nearest the target height. Width and height are swapped first in portrait. If no
     * size fits the ratio, the nearest height over the whole list wins. Example, a 1080x1920
     * portrait screen (target 0.5625): 1920x1080 reads as 1080/1920 = 0.5625 with distance |1080 -
     * 1920| = 840, and 1280x720 also fits with distance 1200, so 1920x1080 is chosen. A null or
     * empty list yields null.
     */
    private Camera.Size getOptimalPreviewSize(boolean portrait, List<Camera.Size> choices, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        if (choices == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        for (Camera.Size size : choices) {
            int w;
            int h;
            if (portrait) {
                w = size.height;
                h = size.width;
            } else {
                w = size.width;
                h = size.height;
            }

            double ratio = (double) w / h;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // The strict comparison keeps the earlier size when two sizes are equally near.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // This fallback ignores the ratio entirely and compares heights only.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : choices) {


                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Walks the set in its iteration order and returns the first size that covers both the
     * surface's longer and shorter side. If none covers them, it returns the last size visited, or
     * null for an empty set.
     */
    private Size chooseOptimalSize(SortedSet<Size> choices) {
        int surfaceLonger, surfaceShorter;
        final int width = getWidth();
        final int height = getHeight();
        if (isLandscape(mDisplayOrientation)) {
            surfaceLonger = height;
            surfaceShorter = width;
        } else {
            surfaceLonger = width;
            surfaceShorter = height;
        }
        Size result = null;
        for (Size size : choices) { // Iterate from small to large
            if (surfaceLonger <= size.getWidth() && surfaceShorter <= size.getHeight()) {
                return size;
            }
            result = size;
        }
        return result;
    }

    private boolean isLandscape(int orientationDegrees) {
        return (orientationDegrees == 90 ||
                orientationDegrees == 270);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "onDetachedFromWindow: ");
        // Releases the camera handed to the constructor, ending this view's use of it.
        mCamera.release();
    }
}
