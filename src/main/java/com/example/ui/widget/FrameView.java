/*
 * Plays a looping frame animation for a given time, then stops it, shows the animation's last
 * frame again and calls the end listener. The countdown runs on a Handler with message 100,
 * ticking at most one second at a time. The constructor reads the attributes and inflates the
 * layout, and onFinishInflate loads the animation, so start and stop rely on inflation having
 * finished. Stopping by hand or on detach removes pending ticks and does not call the listener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;

public class FrameView extends RelativeLayout {
    private ImageView frameIv;
    private Drawable frame;
    private AnimationDrawable animationDrawable;
    private Context context;
    private int mFrameImage;
    private int mBackgroundColor;
    private long time;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick takes 1000 ms off and waits for the rest, capped at 1000. For example,
            // start(2500) waits 1000 and leaves 1500, waits 1000 and leaves 500, waits 500, then
            // stops: 2500 ms in all.
            if (time > 1000) {
                time = time - 1000;
                handler.sendEmptyMessageDelayed(100, getTime());
            } else {
                stop();
                if (listener != null) {
                    listener.end();
                }

            }
            return false;
        }
    });
    private boolean autoCancel = true;
    private FrameEndListener listener;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameView);
        mBackgroundColor = typedArray.getResourceId(R.styleable.FrameView_frame_background_color, ContextCompat.getColor(context, R.color.ssound_color_488df1));
        mFrameImage = typedArray.getResourceId(R.styleable.FrameView_frame_image, R.drawable.ssound_bg_animation_play_sound);
        LayoutInflater.from(context).inflate(R.layout.ssound_frame_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameIv = (ImageView) findViewById(R.id.frameIv);
        // The drawable must be an AnimationDrawable; its last frame is kept as the still image
        // shown when idle.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, mFrameImage);
        frame = animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
        frameIv.setBackgroundDrawable(frame);
        // Looping keeps the animation playing until the countdown stops it.
        animationDrawable.setOneShot(false);
    }

    /**
     * @param time 动画播放时长
     */
    public void start(long time) {
        frameIv.setBackgroundDrawable(animationDrawable);
        long temp = time / 1000;
        if (time % 1000 > 0) {
            temp = temp + 1;
        }
        this.time = temp;
        this.time = time;
        animationDrawable.start();
        // Earlier pending messages are removed, so calling start again restarts the countdown.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, getTime());
    }

    private long getTime() {
        // Delay of the next tick: the remaining time, at most 1000 ms.
        return time > 1000 ? 1000 : time;
    }

    public void stop() {
        animationDrawable.stop();
        frameIv.setBackgroundDrawable(frame);
        // Removing pending ticks keeps the countdown from stopping again or calling the listener
        // after a manual stop.
        handler.removeMessages(100);
    }

    public boolean isRunning() {
        return animationDrawable.isRunning();
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoCancel) {
            stop();
        }
    }

    public void setListener(FrameEndListener listener) {
        this.listener = listener;
    }

    public interface FrameEndListener {
        void end();
    }
}
