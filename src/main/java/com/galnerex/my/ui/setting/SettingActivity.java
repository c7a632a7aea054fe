package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 设置界面, as the "me" page opens it: the items stand as the base sets them.
 */
@Route(path = "/my/activity_my")
public class SettingActivity extends BaseSettingActivity {

    /**
     * Left empty, so the base's items stay as they are.
     */
    @Override
    protected void baseInitView() {
    }
}
