/*
 * Draws a bitmap-filled rectangle whose edges are half of the drawable's bounds, together with a
 * path filled in a solid colour. Bounds changes clear the path and recompute the rectangle; draw()
 * paints the path first and the bitmap rectangle on top of it.
 */
package com.example.ui.widget.drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class PracticeDrawable extends Drawable {
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint mPaintBitmap;
	RectF mRect;
	// path是保存图片轨迹的路径
	Path mPath;
	int mColor;
	private final BitmapShader bitmapShader;
	private final Bitmap mDot;

	public PracticeDrawable(int color, Bitmap dot) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);

		mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintBitmap.setStyle(Paint.Style.FILL);
		mPath = new Path();
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mRect = new RectF();

		// CLAMP extends the bitmap's edge pixels in both directions, so a rectangle larger than
		// the bitmap shows stretched edges instead of tiles; the shader is anchored at the canvas
		// origin, not at the rectangle.
		bitmapShader = new BitmapShader(dot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaintBitmap.setShader(bitmapShader);

		this.mColor = color;
		this.mDot = dot;
	}

	/**
	 * Each bound is halved with integer division, so bounds (0, 0, 101, 60) give the rectangle (0,
	 * 0, 50, 30).
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		mPath.reset();
		mRect.set(bounds.left / 2,
				bounds.top / 2,
				bounds.right / 2,
				bounds.bottom / 2);
	}

	@Override
	public void draw(Canvas canvas) {
		// 绘制path
		canvas.drawPath(mPath, mPaint);
		// 绘制Bitmap
		canvas.drawRect(mRect, mPaintBitmap);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
