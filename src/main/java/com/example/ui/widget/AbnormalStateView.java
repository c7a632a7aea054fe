/*
 * Wraps a single content child in loading, error and done states by overlaying an inflated layout
 * that holds an error view and a progress view. onFinishInflate captures the content view, adds
 * the overlay and starts in the loading state. Only after that are the view fields set, so
 * setState and setErrorOnClickListener must be called after inflation. setState then shows exactly
 * one of the three views, playing a fade-in on it and a fade-out on the other two, each from a
 * freshly loaded animation.
 */
package com.example.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.example.ui.R;

public class AbnormalStateView extends FrameLayout {
    private Context mContext;
    private View mErrorTextView;
    private View mProgressView;
    private View mContentView;
    private View mAbnormalView;

    public static final int STATE_DONE = 1;// 正常加载成功状态
    public static final int STATE_LOADING = 2;// 正在加载状态
    public static final int STATE_ERROR = 3;// 加载失败状态

    public AbnormalStateView(Context context) {
        super(context);
        mContext = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onFinishInflate() {
        // The XML child must be read as index 0 before the overlay is inflated, because inflating
        // into this layout appends the overlay's views after it.
        super.onFinishInflate();
        // 获取主视图
        mContentView = getChildAt(0);

        // 添加异常视图布局
        mAbnormalView = LayoutInflater.from(mContext).inflate(R.layout.ssound_view_abnormal, this);
        // Inflating with this as root attaches the overlay and returns this view itself, so
        // mAbnormalView is the whole FrameLayout; these lookups search its subtree, overlay
        // included.
        mErrorTextView = findViewById(R.id.load_error);
        mProgressView = findViewById(R.id.progress);

        // 设置 默认值
        mContentView.setVisibility(View.GONE);
        // The initial state matches STATE_LOADING, but without animations.
        mErrorTextView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void setErrorOnClickListener(OnClickListener listener) {
        mErrorTextView.setOnClickListener(listener);
    }

    /**
     * Values other than the three STATE_ constants match no case and leave every view as it is.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_DONE:
                mContentView.setVisibility(View.VISIBLE);
                mErrorTextView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);

                mContentView.startAnimation(getAplha0To1());
                mErrorTextView.startAnimation(getAplha1To0());
                mProgressView.startAnimation(getAplha1To0());

                break;
            case STATE_ERROR:
                mContentView.setVisibility(View.GONE);
                mErrorTextView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);

                mContentView.startAnimation(getAplha1To0());
                mErrorTextView.startAnimation(getAplha0To1());
                mProgressView.startAnimation(getAplha1To0());

                break;
            case STATE_LOADING:
                mContentView.setVisibility(View.GONE);
                mErrorTextView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);

                mContentView.startAnimation(getAplha1To0());
                mErrorTextView.startAnimation(getAplha1To0());
                mProgressView.startAnimation(getAplha0To1());

                break;
        }
    }

    /**
     * 获取透明渐变 1 --> 0 动画
     */
    public Animation getAplha1To0() {
        // Loads a new Animation on each call, so each view animated in setState gets its own
        // instance.
        return AnimationUtils.loadAnimation(mContext, R.anim.ssound_anim_alpha_hide);
    }

    /**
     * 获取透明渐变 0 --> 1 动画
     */
    public Animation getAplha0To1() {
        return AnimationUtils.loadAnimation(mContext, R.anim.ssound_anim_alpha_show);

    }
}
