package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture through a matrix: a base matrix that places the picture
 * as the display type says, followed by the pupil's own zoom and pan.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * How the picture is placed before any zoom: FIT_TO_SCREEN shows it whole, centred.
     */
    public enum DisplayType {
        FIT_TO_SCREEN
    }

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Zoom and pan written by subclasses, applied after the base matrix in view coordinates.
     */
    protected final Matrix mSuppMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, setImageMatrix would have no effect on how the picture is
        // drawn.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed and unpanned.
        mSuppMatrix.reset();
        updateMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The base matrix depends on the view's size, so it is rebuilt only when the bounds
        // change.
        if (changed) {
            updateMatrix();
        }
    }

    /**
     * The matrix that maps the picture's pixels onto this view.
     */
    public Matrix getImageViewMatrix() {
        // Base first, then zoom and pan; each call builds a new matrix, so callers may change it
        // freely.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    /**
     * Where the picture lies in this view, or null when there is none.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Shows the picture through the base matrix and the zoom, after either changed.
     */
    protected void updateMatrix() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        // With no picture, or before layout when the size is still zero, the base matrix stays the
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && mDisplayType == DisplayType.FIT_TO_SCREEN) {
            // A 2000x1000 picture in a 1000x1000 view is scaled by 0.5 to 1000x500 and moved down
            // 250 to sit centred.
            mBaseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(getImageViewMatrix());
    }
}
