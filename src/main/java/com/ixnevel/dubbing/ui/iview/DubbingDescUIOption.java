/*
 * View operations the dubbing description presenter drives: show title, topics and description,
 * show the video with its cover, toggle a loading dialog, and open the dubbing list.
 */
package com.ixnevel.dubbing.ui.iview;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;

public interface DubbingDescUIOption extends IUIOption {

    void showVideoText(String title, String topic, String desc);

    public void showVideoView(String orgPath, String imgPath);

    void startDubbingListActivity(VideoDubbingEntity entity);

    void closeLoadingDialog();

    void showLoadingDialog();
}
