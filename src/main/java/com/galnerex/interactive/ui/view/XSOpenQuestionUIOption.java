/*
 * Declares, on top of IUIOption, the dialogs, error text, scrolling and item refresh that an
 * open-question screen must offer.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * Callbacks that the open-question presenter uses to drive its screen.
 */
public interface XSOpenQuestionUIOption extends IUIOption {

    void dismissLoadingDialog();

    void dismissUploadDialog();

    /**
     * The list is raw, so the compiler does not check its element type.
     */
    void drawView(List list, boolean isLast);

    void notifyItem(int postion);

    void setNextTvVisible(boolean isShowNext, boolean isShowImg, boolean menuClickable);

    void setScrollEnable(boolean isScrollEnable);

    void showErrorInfo(String msg);

    void showLoadingDialog();

    void showNoEnoughSpaceDialog();

    void showUploadDialog(String msg);

    void showWorkDeleteDialog();
}
