/*
 * Callbacks for a single-word practice screen: audio playback, recording and evaluation, save and
 * delete dialogs, a timer, duration updates and preview.
 */
package com.galnerex.interactive.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

public interface XSWordUIOption extends IUIOption {
    void showErrorInfo(String error);

    void stopSound();

    void stopEva();

    void setOriginalUI();

    void audioPlayComplete();

    void startEva(String path);

    /**
     * evaOver hands the view the raw JSONObject result together with a rank string, an int level,
     * an icon, styled paraphrase and countdown text, and the recording path.
     */
    void evaOver(JSONObject result, String rank, int level, Drawable icon, Spanned paraphrase,
                 Spanned countdown, String path);

    void showReEvalNumDialog(int reEvalNum, int maxNum);

    void reEvalComplete(String workId);

    void savaSuccess(boolean hasDelete);

    void showSaveDialog();

    void dismissSaveDialog();

    /**
     * notifyUIText carries a level with an int rankId and plain strings rather than Spanned text.
     */
    void notifyUIText(int level, int rankId, String paraphrase, String countdown);

    /**
     * Current position and total duration both come as longs.
     */
    void setAudioDuration(long current, long total);

    void showLoadingDialog();

    void dismisLoadingDialog();

    void RestoreState();

    void setRecordUI();

    void showTimer();

    void showWorkDeleteDialog();

    void showNoEnoughSpaceDialog();

    void startPreview(PreviewCacheEntity previewEntity);
}
