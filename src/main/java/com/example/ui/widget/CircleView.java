/*
 * Draws a progress ring: an arc starting at twelve o'clock whose sweep grows clockwise from 0
 * while a ValueAnimator runs for the time given to setProgressTime. Every animator update stores
 * the angle and requests a redraw, and the optional listener hears start and end. cancelProgress
 * stops the animator and stores the -1 sentinel, which onDraw turns into an empty arc. The arc's
 * bounds come from onSizeChanged, inset by the stroke width.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.ui.R;
import com.example.ui.utils.AnimationReflectUtil;

public class CircleView extends View {

    public static final String TAG = "CircleView";

    private Context context;
    private RectF mRectF;
    private Paint mPaint;
    private int sweepAngle;
    private int height;
    private int width;
    /**
     * Stroke width in pixels (2 dp), also used as the inset of the arc bounds so the stroke,
     * centred on the arc, stays inside the view.
     */
    private int dis;
    private long time;
    /**
     * Sentinel stored by cancelProgress; onDraw maps a sweep equal to it to 0.
     */
    private int cancel = -1;
    private AnimationListener mAnimationListener;

    private ValueAnimator valueAnimator;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        dis = dp2px(2);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dis);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));

        valueAnimator = ValueAnimator.ofInt(0, 360 + 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls this after cancel() on a running animator, so cancelProgress
                // reaches the listener's onAnimationEnd too; the reset angle is not redrawn here.
                super.onAnimationEnd(animation);
                sweepAngle = 0;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }

        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The only place mRectF is built, and onDraw needs it; setWidth and setHeight only store
        // values and do not rebuild it.
        mRectF = new RectF(dis, dis, width - dis, height - dis);

    }

    public boolean isRunning() {
        return valueAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After cancelProgress the sweep is -1, so it becomes 0 and the arc drawn is empty.
        if (sweepAngle <= 360 && sweepAngle == cancel) {
            sweepAngle = 0;
        }
        canvas.drawArc(mRectF, -90, sweepAngle, false, mPaint);
    }

    public void setPaintColor(int colorId) {
        // Takes a color value, not a resource id, and requests no redraw.
        mPaint.setColor(colorId);
    }

    public void setProgressTime(long time) {
        this.time = time;
    }

    public void startProgress() {
        // Uses the time from setProgressTime; if it was never set, the duration is 0.
        valueAnimator.setDuration(time);
        AnimationReflectUtil.resetAnimatorDurationScale(valueAnimator);
        valueAnimator.start();
    }

    public void cancelProgress() {
        valueAnimator.cancel();
        // Set after cancel(), whose end callback has already reset the angle to 0, so the sentinel
        // is what onDraw sees.
        sweepAngle = cancel;
        postInvalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 根据手机的分辨率dp 的单位 转成px(像素)
     */
    private int dp2px(float dp) {
        // 获取手机屏幕的分辨率
        float dendity = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.0, so 6.
        return (int) (dp * dendity + 0.5f);
    }

    public void setmAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
