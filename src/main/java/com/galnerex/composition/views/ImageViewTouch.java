/*
 * Pinch zoom and one-finger pan both go into the inherited mSuppMatrix, and updateMatrix shows
 * them over the base placement. mZoom holds the total zoom, kept within 1 to MAX_ZOOM, and a new
 * picture sets it back to 1. Touches reach the drag detector only while no pinch is running.
 */
package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A picture the pupil zooms with two fingers (from its whole size to four times) and drags with
 * one.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mZoom = 1f;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the running zoom: at mZoom 3 and a scale factor of 1.5, the
                        // product 4.5 becomes 4.
                        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                        // Scales by the step only, 4/3 in that example, around the pinch focus so
                        // that spot stays under the fingers.
                        mSuppMatrix.postScale(zoom / mZoom, zoom / mZoom,
                                detector.getFocusX(), detector.getFocusY());
                        mZoom = zoom;
                        updateMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mZoom = 1f;
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
