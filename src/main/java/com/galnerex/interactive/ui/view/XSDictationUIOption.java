/*
 * Drives the dictation screen: playback readiness and completion, the tip and word counter, the
 * timer, saving, errors and the jump to preview.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

/**
 * Callbacks that the dictation presenter uses to drive its screen.
 */
public interface XSDictationUIOption extends IUIOption {

    void dismisDialog();

    void playComplete();

    void playSoundReadyComplete(long readyTime);

    void savaSuccess();

    void setTipText(String tipMsg, boolean canPlayText);

    /**
     * Shows the current word's position out of totalSize and whether it is the last.
     */
    void setViewStr(int position, int totalSize, boolean isLast);

    void showErrorInfo(String msg);

    void showLoadingDialog();

    void showWorkDeleteDialog();

    void startPreview(PreviewCacheEntity previewEntity);

    void timerShow(int timeStatus);
}
