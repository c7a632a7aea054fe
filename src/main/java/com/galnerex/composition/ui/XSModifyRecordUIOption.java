package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

/**
 * The list of the edits made to one corrected composition.
 */
public interface XSModifyRecordUIOption extends IUIOption {

    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
