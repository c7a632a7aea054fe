/*
 * A tappable row that shows either a text description or a progress bar. The bar is animated over
 * the length of a local audio file, and no sound is played in this class. The host registers a
 * PlayCallback, hears about taps, and calls startPlay or stopPlay itself. setAudioUrl must run
 * before startPlay, because startPlay builds a File from the stored path and the animation length
 * comes from the duration read there. When a finishing Activity detaches the view, the row is
 * reset to its stopped state.
 */
package com.galnerex.interactive.ui.wroogbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;

import java.io.File;

/**
 * 错题本 - 播放
 */

public class WroogBookPlayView extends LinearLayout {

    private static final String TAG = "WroogBookPlayView";

    private TextView tvAudioDesc;
    private ImageView ivPlay;
    private ProgressBar progress;
    private String audioUrl;
    private long audioTime;
    private PlayCallback callback;
    private ValueAnimator animator;

    public interface PlayCallback {
        void onClickPlay(boolean is);
    }
    private Context context;

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }
    private RelativeLayout rlPlay;

    public WroogBookPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_item_wroog_book_play, this);
        rlPlay = (RelativeLayout) findViewById(R.id.rlPlay);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        tvAudioDesc = (TextView) findViewById(R.id.tvAudioDesc);
        progress = (ProgressBar) findViewById(R.id.progress);
        ivPlay.setEnabled(true);
        rlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The flag is true when the description is hidden, which is the state
                    // startPlay sets, so the host can tell a tap on a playing row from a tap on an
                    // idle one.
                    callback.onClickPlay(tvAudioDesc.getVisibility() == View.GONE);
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        // The duration is read once here and reused by initAnimator as both the progress maximum
        // and the animation length, which ValueAnimator takes in milliseconds.
        audioTime = FileUtil.getDuration(audioUrl);
    }

    public void setAudioDesc(String audioDesc) {
        if (!TextUtils.isEmpty(audioDesc)) {
            tvAudioDesc.setText(audioDesc);
        }
    }

    public void startPlay() {
        File file = new File(audioUrl);
        // If the path is missing or is a directory, a toast is shown and the view stays unchanged.
        if (file.exists() && file.isFile()) {
            progress.setVisibility(VISIBLE);
            tvAudioDesc.setVisibility(GONE);
            initAnimator();
            ivPlay.setEnabled(false);
        } else {
            ToastUtils.showCenterToast("音频不存在");
        }
    }

    public void stopPlay() {
        progress.setVisibility(GONE);
        tvAudioDesc.setVisibility(VISIBLE);
        // end() moves the animator to its final value and stops further update callbacks.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        ivPlay.setEnabled(true);
    }

    private void initAnimator() {
        // The cast truncates, and the same value serves as the bar maximum and the animated end
        // value, so the bar fills exactly as the animation ends. For example, 4500 reaches
        // 4500/4500 after 4500 ms.
        int audioTime1 = (int) audioTime;
        progress.setMax(audioTime1);
        progress.setProgress(0);
        animator = ValueAnimator.ofInt(audioTime1);
        animator.setDuration(audioTime);
        animator.addUpdateListener(animation -> {
            int animatedValue = (Integer) animation.getAnimatedValue();
            progress.setProgress(animatedValue);
            Log.e(TAG, "onAnimationUpdate: " + animatedValue);
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is reset only when the host Activity is finishing; a detach while the Activity
        // lives on keeps the playing state.
        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            if (finishing) {
                stopPlay();
            }
        }
    }
}
