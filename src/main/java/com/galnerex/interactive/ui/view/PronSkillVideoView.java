/*
 * A video player view whose setUp strips the inherited controls down to a bottom bar that holds
 * only the fullscreen button, with the icon chosen by screen mode. The control views are looked up
 * in onMyFinishInflate, which has to run before setUp because the hiding step uses them. The
 * attach and detach callbacks keep a flag, which isVisible reports.
 */
package com.galnerex.interactive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnerex.interactive.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

public class PronSkillVideoView extends VideoPlayerLayout {

    private static final String TAG = "MockVideoView";
    private ProgressBar mLoading;
    private TextView current;
    private TextView total;
    private SeekBar progress;

    public PronSkillVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PronSkillVideoView(Context context) {
        super(context);
    }

    /**
     * Delegates to the parent's static backPress, so it acts on no particular instance of this
     * view.
     */
    public static void cancelFullScress() {
        backPress();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isVisible = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isVisible = false;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onMyFinishInflate() {
        super.onMyFinishInflate();
        mLoading = findViewById(R.id.loading);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        progress = findViewById(R.id.progress);
    }

    // whether the view is attached to a window
    private boolean isVisible;

    @Override
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        // Returns false without touching any control when the parent setUp refuses. Otherwise it
        // returns true after the icon and visibilities are applied.
        boolean result = true;
        if (super.setUp(definitionEntity, screen, objects)) {
            // screen 1 shows the shrink icon, any other the enlarge icon
            if (currentScreen == 1) {
                fullscreenButton
                        .setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_shrink);
            } else {
                fullscreenButton
                        .setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_enlarge);
            }
            onlyShowFullScreenView();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Hides the top bar, start button and loading indicator with GONE. The time and progress views
     * get INVISIBLE instead, which keeps their space in the bottom bar.
     */
    private void onlyShowFullScreenView() {
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        mLoading.setVisibility(GONE);
        current.setVisibility(INVISIBLE);
        total.setVisibility(INVISIBLE);
        progress.setVisibility(INVISIBLE);
        // The button stays VISIBLE, as it is the only control kept in the bar.
        fullscreenButton.setVisibility(VISIBLE);
    }

}
