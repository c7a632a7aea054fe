/*
 * Declares a progress display that gives a view for a BigImageView and receives start, progress
 * and finish calls.
 */
package com.example.ui.widget.preview.indicator;

import android.view.View;

import com.example.ui.widget.preview.view.BigImageView;

public interface ProgressIndicator {

    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
