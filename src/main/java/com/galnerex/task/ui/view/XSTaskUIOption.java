package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * Callbacks that the homework home's presenter uses to drive its screen.
 */
public interface XSTaskUIOption extends IUIOption {

    /**
     * No class to show tasks of; showNoWorksView is for a class with no tasks.
     */
    void showNoClassView();

    void showNoWorksView();

    /**
     * One page of started tasks; a refresh replaces the list, otherwise the page is appended.
     */
    void showAllTasksView(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> list);

    /**
     * The not-started tasks, grouped by date.
     */
    void showHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList);

    void showRefreshComplete();

    void showLoadDataError();

    /**
     * Whether the composition entry shows, and whether its guide dialog shows with it.
     */
    void showCompostion(boolean taskVisible, boolean isShowDialog);
}
