package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * A composition homework: its task, and the ways to hand it in (photograph or type).
 */
public interface CompositionWorkDetailUIOption extends IUIOption {

    void showLoadingDialog();

    void closeLoadingDialog();

    void showCompositionDetail(List<CompositionWorkDetailEntity> list);

    /**
     * These two are the outcomes of the quota check, as in XSCompositionCorrectUIOption: another
     * correction is allowed, or the quota is used up.
     */
    void prepareTakePic();

    void showLimitMsg();
}
