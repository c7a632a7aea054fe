package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

/**
 * What the practice record list offers its presenter: a page of records, the end of a load and
 * its failure.
 */
public interface PracticeRecordUIOption extends IUIOption {

    /**
     * A refresh replaces the rows, a next page adds to them.
     */
    void notifyRecordList(boolean pullToRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> models);

    void complete();

    void showLoadDataError();
}
