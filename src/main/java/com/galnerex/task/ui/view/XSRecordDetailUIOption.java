package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.List;

/**
 * Callbacks that the record detail presenter uses to drive its screen.
 */
public interface XSRecordDetailUIOption extends IUIOption {

    /**
     * A homework record's scores as loaded by the presenter.
     */
    void showDatas(XSCompleteWorkScoreDetailEntity data);

    /**
     * The rows of a practice record, built from what the screen was opened with.
     */
    void showDatasForPractice(List<Object> objects);

    void showLoadDataComplete();

    void closeDataLoading();

    void showDataLoading();

    void showRedoSuccess(XSRedoEntity redoEntity);

    void showLoadDataError();

    void showWorkDeleteDialog();

    void jumpDubbingDetail(VideoDubbingInfoEntity entity);

    /**
     * text is the dialog's message; closeLoadingDialog hides it again.
     */
    void showLoadingDialog(String text);

    void closeLoadingDialog();

    void toast(String msg);
}
