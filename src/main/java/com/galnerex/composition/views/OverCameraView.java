package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * Laid over the camera preview: where the pupil touches, the camera focuses and a square marks
 * the spot until it is cleared.
 */
public class OverCameraView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHalfSide;
    private RectF mTouchFocusRect;
    private boolean isFoucuing;

    public OverCameraView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The mark is 72 dp square; at density 2 its half side is 72 px and the square 144 px.
        mHalfSide = 36 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.GREEN);
    }

    /**
     * Focuses the camera on the area around the touch and marks it.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
        // The mark is set before focusing, so it shows even when the camera rejects the focus
        // area.
        mTouchFocusRect = new RectF(x - mHalfSide, y - mHalfSide, x + mHalfSide, y + mHalfSide);
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Areas are set only when the camera takes them and the view has a size, so toCamera
            // never divides by zero.
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // The camera's focus areas run from -1000 to 1000 across the preview.
                Rect area = new Rect(toCamera(mTouchFocusRect.left, getWidth()),
                        toCamera(mTouchFocusRect.top, getHeight()),
                        toCamera(mTouchFocusRect.right, getWidth()),
                        toCamera(mTouchFocusRect.bottom, getHeight()));
                // 1000 is the highest weight a camera area may have.
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(parameters);
            }
            // Any focus still running is cancelled before the new one starts.
            camera.cancelAutoFocus();
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            // A camera that cannot focus on an area still shows where it was touched.
        }
        // Set whatever the camera did, so the mark is drawn either way.
        isFoucuing = true;
        invalidate();
    }

    private static int toCamera(float position, int length) {
        // Maps view pixels to -1000..1000; on a 1080 px width, 540 gives 0, 0 gives -1000, and a
        // mark past the edge is held to the range.
        return Math.max(-1000, Math.min(1000, (int) (position / length * 2000 - 1000)));
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
    }

    /**
     * Clears the mark.
     */
    public void disDrawTouchFocusRect() {
        // isFoucuing is left unchanged; the next touch draws a mark again.
        mTouchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFoucuing && mTouchFocusRect != null) {
            canvas.drawRect(mTouchFocusRect, mPaint);
        }
    }
}
