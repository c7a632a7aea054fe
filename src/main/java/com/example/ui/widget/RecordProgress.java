/*
 * Shows a record button as an icon inside a circular progress ring, with a timer that fills the
 * ring over a set duration. A caller sets the duration with setContinuedTime, then calls
 * startRunning. A java.util.Timer on its own thread then ticks every 20 ms and compares the clock
 * with a stored deadline. Each tick posts a message to mProgressHandler, which updates the ring
 * and runs the start, stop or success callbacks on the handler's thread. mIsRunning, the deadline
 * and the duration are shared between the two threads. Clicks are either ignored, passed to the
 * listener, or used to stop the run, depending on the enabled, running and mIsExecutionClick
 * flags.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带圆形进度条的录音按钮
 */
public class RecordProgress extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "RecordProgress";

    private static final int FLAG_RECORD_PROGRESS = 1;
    /**
     * Timer period in milliseconds, so the ring is refreshed about 50 times a second.
     */
    private static final int PROGRESS_REFRESH = 20;
    public static final int PROGRESS_START = 1;
    public static final int PROGRESS_RUNNING = 2;
    public static final int PROGRESS_SUCCESS = 3;
    public static final int PROGRESS_STOP = 4;

    private int mRecordIcon;                        // 录音图标
    private int mRecordBackgroundColor;             // 录音可用时的背景
    private int mRecordUnBackgroundColor;           // 录音不可用时的背景
    private int mRecordProgressBackgroundColor;     // 录音的进度条颜色
    private float mRecordContentWidth;              // 录音内容宽度
    private float mRecordContentHeight;             // 录音内容高度

    private ImageView mCoreIcon;

    private Timer mUpdateProgressTimer;
    private ProgressTimerTask mProgressTimerTask;
    private CircleProgress mCircleProgress;

    private boolean mIsExecutionClick = false;      // 进度中点击是否停止进度
    private boolean mIsRunning = false;
    private boolean mIsEnabled = true;

    private long mContinuedTime;
    private long mClickCurrentTime;
    private RecordProgressListener mRecordProgressListener;
    private RecordProgressCallback mRecordProgressCallback;

    private Handler mProgressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_RECORD_PROGRESS:
                    // Progress defaults to 0, so every state except RUNNING resets the ring to
                    // empty. The 10000 that successProgress puts in arg2 is ignored here.
                    int progress = 0;
                    switch (msg.arg1) {
                        case RecordProgress.PROGRESS_START:
                            break;
                        case RecordProgress.PROGRESS_RUNNING:
                            progress = msg.arg2;
                            break;
                        case RecordProgress.PROGRESS_SUCCESS:
                            mIsRunning = false;
                            recordProgressSuccess();
                            break;
                        case RecordProgress.PROGRESS_STOP:
                            mIsRunning = false;
                            recordProgressStop();
                            break;
                        default:
                            break;
                    }
                    // This runs after the inner switch for every state, so SUCCESS and STOP show
                    // an empty ring once their callbacks return.
                    mCircleProgress.setProgress(progress);
                    return true;
            }
            return false;
        }
    });

    public RecordProgress(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 组件初始化
     *
     * @param context 上下文对象
     * @param attrs   属性
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress);
        mRecordIcon = typedArray.getResourceId(R.styleable.RecordProgress_record_icon, 0);
        // The two background values are read as resource ids, not colors, because they are applied
        // with setBackgroundResource. The default 0 leaves the icon without a background.
        mRecordBackgroundColor = typedArray.getResourceId(R.styleable.RecordProgress_record_background_color, 0);
        mRecordUnBackgroundColor = typedArray.getResourceId(R.styleable.RecordProgress_record_un_background_color, 0);
        // Unlike the backgrounds, the ring color is resolved to a color value, and it defaults to
        // white.
        mRecordProgressBackgroundColor = typedArray.getColor(R.styleable.RecordProgress_record_progress_background_color, ContextCompat.getColor(context, android.R.color.white));
        mRecordContentWidth = typedArray.getDimension(R.styleable.RecordProgress_record_conent_width, DisplayUtil.dip2px(context, 100));
        mRecordContentHeight = typedArray.getDimension(R.styleable.RecordProgress_record_conent_height, DisplayUtil.dip2px(context, 100));
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.ssound_view_record_progress, this);
        initViews();
    }

    private void initViews() {
        mCoreIcon = (ImageView) findViewById(R.id.core_icon);
        MarginLayoutParams coreIconLp = (MarginLayoutParams) mCoreIcon.getLayoutParams();
        coreIconLp.width = (int) mRecordContentWidth;
        coreIconLp.height = (int) mRecordContentHeight;
        mCoreIcon.setLayoutParams(coreIconLp);

        mCircleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        MarginLayoutParams circleProgressLp = (MarginLayoutParams) mCircleProgress.getLayoutParams();
        circleProgressLp.width = (int) mRecordContentWidth;
        circleProgressLp.height = (int) mRecordContentHeight;
        mCircleProgress.setLayoutParams(circleProgressLp);
        // 10000 matches the scale the timer task uses, where fraction times 10000 is sent as the
        // progress.
        mCircleProgress.setMax(10000);
        mCircleProgress.setFinishedStrokeColor(mRecordProgressBackgroundColor);
        // Both ring strokes are 1/22 of the content width; for example, 100 px gives a stroke of
        // about 4.5 px.
        mCircleProgress.setFinishedStrokeWidth(mRecordContentWidth / 22);
        mCircleProgress.setUnfinishedStrokeWidth(mRecordContentWidth / 22);
        mCoreIcon.setImageResource(mRecordIcon);
        mCoreIcon.setBackgroundResource(mRecordBackgroundColor);
        // The icon is inset by 1/8 of the content width on every side; for example, 100 px gives
        // 12 px of padding.
        int coreIconPadding = (int) (mRecordContentWidth / 8);
        mCoreIcon.setPadding(coreIconPadding, coreIconPadding, coreIconPadding, coreIconPadding);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A disabled view swallows every click, including one that would stop a run in progress.
        if (!mIsEnabled) {
            return;
        }
        // While a run is in progress, a click only stops it if setExecutionClick(true) was called.
        // When idle, the view does not start itself; it only tells the listener.
        if (mIsRunning) {
            if (mIsExecutionClick) {
                stopProgress();
            }
        } else {
            if (mRecordProgressListener != null) {
                mRecordProgressListener.recordProgressClick(v);
            }
        }
    }

    /**
     * 检测是否在进度中
     *
     * @return 是否在进度中
     */
    public boolean ismIsRunning() {
        return mIsRunning;
    }

    /**
     * 开始进度
     */
    public void startRunning() {
        mIsRunning = true;
        // The deadline is the current time plus the duration. If the duration is 0, the first tick
        // already meets the deadline and reports success, so the division in the timer task is
        // never reached.
        mClickCurrentTime = System.currentTimeMillis() + mContinuedTime;
        // The timer is started before the start callback is invoked.
        startProgressTimer();
        recordProgressStart();
    }

    /**
     * 设置最大进度
     *
     * @param maxProgress 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        if (mCircleProgress != null) {
            mCircleProgress.setMax(maxProgress);
        }
    }

    /**
     * 设置录音进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        if (mCircleProgress != null) {
            mCircleProgress.setProgress(progress);
        }
    }

    /**
     * 设置进度中点击是否停止进度
     *
     * @param execution 进度中点击是否停止进度
     */
    public void setExecutionClick(boolean execution) {
        mIsExecutionClick = execution;
    }

    /**
     * 设置持续时间
     *
     * @param time 持续时间（毫秒）
     */
    public void setContinuedTime(long time) {
        mContinuedTime = time;
    }

    /**
     * 设置是否可点击
     *
     * @param enabled 是否可点击
     */
    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        if (mCoreIcon != null) {
            // Only the icon background changes; View.setEnabled is not called, so the disabled
            // state lives in mIsEnabled alone.
            mCoreIcon.setBackgroundResource(mIsEnabled ? mRecordBackgroundColor : mRecordUnBackgroundColor);
        }
    }

    private void startProgressTimer() {
        // Cancels any earlier timer first, so calling startRunning again does not leave two timers
        // posting progress.
        cancelProgressTimer();
        Log.w(TAG, "开启定时器");
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // Starts with no delay and repeats every PROGRESS_REFRESH ms on the Timer's background
        // thread.
        mUpdateProgressTimer.schedule(mProgressTimerTask, 0, PROGRESS_REFRESH);
    }

    public void cancelProgressTimer() {
        Log.w(TAG, "关闭定时器");
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 停止进度
     */
    public void stopProgress() {
        cancelProgressTimer();
        // mIsRunning is cleared only when the handler processes this message, not at the moment of
        // this call.
        sendProgressMessage(0, PROGRESS_STOP);
    }

    private void successProgress() {
        cancelProgressTimer();
        sendProgressMessage(10000, PROGRESS_SUCCESS);
    }

    private void sendProgressMessage(int progress, int progressState) {
        // Messages are posted instead of handled directly, so the timer thread never touches the
        // views; they are changed only on the thread whose Looper the handler was created on.
        Message message = mProgressHandler.obtainMessage();
        message.what = FLAG_RECORD_PROGRESS;
        message.arg2 = progress;
        message.arg1 = progressState;
        mProgressHandler.sendMessage(message);
    }

    private void recordProgressStart() {
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressStart();
        }
    }

    private void recordProgressStop() {
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressStop();
        }
    }

    private void recordProgressSuccess() {
        // Empties the ring before the success callback runs.
        mCircleProgress.setProgress(0);
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressSuccess();
        }
    }

    public void setRecordProgressListener(RecordProgressListener recordProgressListener) {
        this.mRecordProgressListener = recordProgressListener;
    }

    public void setRecordProgressCallback(RecordProgressCallback recordProgressCallback) {
        this.mRecordProgressCallback = recordProgressCallback;
    }

    /**
     * Runs on the Timer thread once per PROGRESS_REFRESH ms until the timer is cancelled.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Once the deadline has passed, the task cancels its own timer and posts SUCCESS.
            if (currentTime >= mClickCurrentTime) {
                successProgress();
                Log.w(TAG, "执行中完成");
            } else {
                // The fraction is the elapsed share of the duration. For example, with a duration
                // of 5000 ms and 2000 ms left, 1 - 2000/5000 = 0.6, so the progress is 6000 of
                // 10000.
                double fraction = 1 - (double) (mClickCurrentTime - currentTime) / mContinuedTime;
                sendProgressMessage((int) (fraction * 10000), PROGRESS_RUNNING);
            }
        }
    }

    /**
     * Invoked on the handler's thread for stop and success. The start callback is invoked directly
     * by startRunning, on the caller's thread.
     */
    public interface RecordProgressCallback {
        void recordProgressStart();
        void recordProgressStop();
        void recordProgressSuccess();
    }

    public interface RecordProgressListener {
        void recordProgressClick(View progressView);
    }

}
