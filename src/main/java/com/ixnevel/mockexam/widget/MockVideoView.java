/*
 * A VideoPlayerLayout subclass that keeps only the bottom bar and the full-screen toggle visible
 * after setup, with an icon chosen from the current screen mode. Its own views are bound in
 * onMyFinishInflate, and setUp relies on them being bound before it runs. Attach and detach update
 * a visibility flag that callers can query.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

public class MockVideoView extends VideoPlayerLayout {

    private static final String TAG = "MockVideoView";
    private ProgressBar mLoading;
    private TextView current;
    private SeekBar progress;
    private TextView total;
    private boolean isVisible;


    public MockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockVideoView(Context context) {
        super(context);
    }

    /**
     * Calls the parent class's static back-press handling, which is shared by all instances.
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
        // Returning false leaves every touch unconsumed by this listener.
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // True only between attach and detach; it does not track the View visibility property.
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

        // Binds the fields that onlyShowFullScreenView uses, so these lookups must succeed before
        // setUp shows anything.
        mLoading = (ProgressBar) findViewById(R.id.loading);
        current = (TextView) findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        progress = (SeekBar) findViewById(R.id.progress);

    }

    @Override
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        if (super.setUp(definitionEntity, screen, objects)) {
            // Screen mode 1 gets the shrink icon and every other mode gets the enlarge icon.
            // Nothing is changed when the parent rejects the setup.
            if (currentScreen == 1) {
                fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_shrink);
            } else {
                fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_enlarge);
            }
            onlyShowFullScreenView();
            return true;
        }

        return false;
    }

    /**
     * Hides the top bar, start button and loading spinner with GONE. Time labels and seek bar use
     * INVISIBLE, so the bottom bar keeps its layout while only the full-screen button shows.
     */
    private void onlyShowFullScreenView() {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        current.setVisibility(INVISIBLE);
        total.setVisibility(INVISIBLE);
        progress.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
    }


}
