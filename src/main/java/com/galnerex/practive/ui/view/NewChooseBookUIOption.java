package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

/**
 * What the two-pane textbook picker offers its presenter: the versions and the grades of the
 * selected one.
 */
public interface NewChooseBookUIOption extends IUIOption {

    /**
     * The versions for the left pane, and for the right pane the grades of the version shown as
     * selected.
     */
    void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> list,
            List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList);

    /**
     * The version at before lost the selection, the one at currentpos got it; rightList are its
     * grades.
     */
    void switchLeftList(int before, int currentpos, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList);

    void dismissLoadingDialog();

    void closeUI();

    void showNetError();

    void showEmpty();
}
