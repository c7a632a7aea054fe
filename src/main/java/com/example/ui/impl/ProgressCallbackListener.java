/*
 * Callback pair bracketing a period of progress display: start is called first, then end.
 */
package com.example.ui.impl;

/**
 * description: 进度条显示
 */

public interface ProgressCallbackListener {

    void startProgress();

    void endProgress();
}
