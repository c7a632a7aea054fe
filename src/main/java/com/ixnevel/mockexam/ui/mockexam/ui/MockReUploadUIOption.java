package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.List;

/**
 * What the pending-upload screen shows for its presenter.
 */
public interface MockReUploadUIOption extends IUIOption {

    /**
     * The whole set of evaluations still waiting for upload arrives in one call.
     */
    void showPendingUploadData(List<MockReUploadEvalParamsEntity> mockReUploadEvalParamsEntities);
}
