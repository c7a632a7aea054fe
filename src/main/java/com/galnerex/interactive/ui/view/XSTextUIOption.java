/*
 * View-side callbacks for a text practice screen, covering list and item updates, scrolling,
 * progress counts, bottom state, re-evaluation, deletion and preview.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.List;

public interface XSTextUIOption extends IUIOption {

    void showErrorInfo(String msg);

    void notifyList(List<XSTextEntity> entities);

    void notifyItemChange(int position);

    void setRecyclerPosition(int position);

    /**
     * Progress is given as two raw counts, leaving any formatting to the view.
     */
    void notifyProgress(int evalCount, int itemCount);

    void clossDialog();

    void setBottomState(int state, boolean bool);

    void reEvalComplete(String workId);

    void showReEvalNumDialog(int evalCount, int remainTime);

    void setTitleText(String title, String grade);

    void showWorkDeleteDialog();

    void startPreview(PreviewCacheEntity cacheEntity);
}
