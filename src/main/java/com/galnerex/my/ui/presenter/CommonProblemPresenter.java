package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.my.ui.ui.CommonProblemUIOption;

import java.io.File;

/**
 * 常见问题: finds whether answer screenshots are kept (one folder per day under the mock exam
 * screenshot folder).
 */
public class CommonProblemPresenter extends XSCommonPresenter<CommonProblemUIOption> {

    public void checkHavePic() {
        String path = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication());
        // list is null when the folder does not exist. That case shows the message like an empty
        // folder.
        String[] days = new File(path).list();
        // The view may have gone while the folder was read.
        if (!isAttached()) {
            return;
        }
        if (days == null || days.length == 0) {
            mUIOption.showMsg();
        } else {
            mUIOption.jumpPager(path);
        }
    }
}
