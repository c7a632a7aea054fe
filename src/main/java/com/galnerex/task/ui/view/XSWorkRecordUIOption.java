package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

/**
 * Callbacks that the work records presenter uses to drive its screen.
 */
public interface XSWorkRecordUIOption extends IUIOption {

    /**
     * A page has loaded, failed, or there was no further page.
     */
    void complete();

    /**
     * One page of finished work; its page index tells the first page from the next ones.
     */
    void notifyListData(XSFinishWorkList work);

    /**
     * A record whose score has changed while the list showed it.
     */
    void showRefreshItem(XSFinishWorkList.DataBean dataBean);

    /**
     * Loading a page failed; the screen chooses its state from the rows it already shows.
     */
    void showLoadDataError();
}
