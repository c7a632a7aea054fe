package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

/**
 * The composition editor, as its presenter has the text corrected and submitted.
 */
public interface XSEditCompositionUIOption extends IUIOption {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMsg(String msg);

    /**
     * The correction found mistakes: the preview shows them with the score (empty outside
     * homework).
     */
    void spotResult(String score, String result, String warrantId);

    /**
     * The composition has no mistakes and is saved as a record.
     */
    void startCorrectEndPager(String content);

    void showWorkDeleteDialig();

    void showWorkRedoDialig(String content);

    /**
     * The homework is handed in.
     */
    void submitWorkComplete(CompositionWorkDataEntity entity);

    /**
     * Shows the editor, or the correcting animation while a correction runs.
     */
    void showEdit(boolean show);
}
