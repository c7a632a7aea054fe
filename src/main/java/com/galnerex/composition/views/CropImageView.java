/*
 * Draws and edits a crop rectangle. onDraw shades everything outside mCropRect and outlines it,
 * while onTouchEvent lets a touch that lands near a corner drag that corner. The rectangle starts
 * empty, and nothing is drawn until setCropRect gives it a size. getCropRect hands out a copy, so
 * the frame changes only through setCropRect or a drag.
 */
package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame laid over the picture: what lies outside it is dimmed, and the pupil drags its
 * corners to take in only the composition. Touches away from the corners go on to the picture
 * below.
 */
public class CropImageView extends View {

    private final RectF mCropRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final float mTouchSlop;
    /**
     * The corner being dragged: bit 1 right (else left), bit 2 bottom (else top); -1 for none.
     */
    private int mCorner = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 24dp in pixels: a touch must be this close to two edges to grab their corner, and twice
        // this is the smallest width and height a drag allows.
        mTouchSlop = 24 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        // Semi-transparent black for the dimmed area.
        mShadePaint.setColor(0x88000000);
    }

    /**
     * The frame, in this view's coordinates.
     */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    public void setCropRect(RectF rect) {
        if (rect != null) {
            mCropRect.set(rect);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        Path shade = new Path();
        // Under EVEN_ODD the area inside both rectangles is outside the path, so only the band
        // around the frame is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(mCropRect, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = cornerAt(x, y);
                // Claiming the down event only near a corner makes the rest of the gesture come
                // here; returning false lets every other touch fall through.
                return mCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mCorner < 0) {
                    return false;
                }
                // Each dragged edge is clamped between the opposite edge plus this minimum and the
                // view bound. With a slop of 24 px and left at 100, right cannot go below 148.
                float min = 2 * mTouchSlop;
                if ((mCorner & 1) != 0) {
                    mCropRect.right = Math.min(getWidth(), Math.max(x, mCropRect.left + min));
                } else {
                    mCropRect.left = Math.max(0, Math.min(x, mCropRect.right - min));
                }
                if ((mCorner & 2) != 0) {
                    mCropRect.bottom = Math.min(getHeight(), Math.max(y, mCropRect.top + min));
                } else {
                    mCropRect.top = Math.max(0, Math.min(y, mCropRect.bottom - min));
                }
                invalidate();
                return true;
            // UP, CANCEL and any other action end the drag, and the event counts as handled only
            // if a drag was under way.
            default:
                boolean dragging = mCorner >= 0;
                mCorner = -1;
                return dragging;
        }
    }

    /**
     * A corner is found only when a vertical and a horizontal edge are both within the slop; right
     * wins over left and bottom over top when both are near. A touch 10 px from the right and
     * bottom edges gives 3.
     */
    private int cornerAt(float x, float y) {
        boolean left = Math.abs(x - mCropRect.left) < mTouchSlop;
        boolean right = Math.abs(x - mCropRect.right) < mTouchSlop;
        boolean top = Math.abs(y - mCropRect.top) < mTouchSlop;
        boolean bottom = Math.abs(y - mCropRect.bottom) < mTouchSlop;
        if ((left || right) && (top || bottom)) {
            return (right ? 1 : 0) | (bottom ? 2 : 0);
        }
        return -1;
    }
}
