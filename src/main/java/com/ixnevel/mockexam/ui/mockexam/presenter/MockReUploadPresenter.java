package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

/**
 * Shows the mock exams whose answers still wait to be uploaded, as the re-upload helper keeps
 * them.
 */
public class MockReUploadPresenter extends XSCommonPresenter<MockReUploadUIOption> {

    public void showPendingUploadMockData() {
        // The pending list is handed to the view only while one is attached; when none is attached
        // the call does nothing.
        if (isAttached()) {
            mUIOption.showPendingUploadData(MockReUploadHelper
                    .getInstance(BuildConfigs.getInstance().getApplication()).getMockReUploadList());
        }
    }
}
