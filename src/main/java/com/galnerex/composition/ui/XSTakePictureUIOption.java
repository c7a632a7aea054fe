package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The camera screen, as its presenter crops the picture and has its text recognised.
 */
public interface XSTakePictureUIOption extends IUIOption {

    /**
     * The cropped picture is saved and its recognition has started.
     */
    void onReady();

    /**
     * The text recognised in the picture.
     */
    void onSuccess(String str);

    /**
     * No text was recognised.
     */
    void onFailed();

    /**
     * The picture could not be cropped.
     */
    void showTakePicAgain();
}
