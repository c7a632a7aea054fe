/*
 * View contract through which the record presenter shows the fetched correction records and
 * toggles a loading dialog around the request.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

/**
 * The list of the pupil's correction records.
 */
public interface XSCorrectRecordUIOption extends IUIOption {

    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> lists);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
