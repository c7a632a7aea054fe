/*
 * Shows or hides a tab's red dot when BuildConfigs.SWITCH_OPERATION is on, using a stored flag
 * that says whether the dot was already seen.
 */
package com.galnerex.caidou.utils;

import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.mrouter.core.BuildConfigs;

public class RedDotHelper {
    public static final String TAG_RED_DOT= "red_dot";
    private  final boolean hasShow;
    private final TabView mTabView;

    public RedDotHelper(TabView mTabView) {
        this.mTabView = mTabView;
        // The flag is read once here, so later changes to the stored value do not reach this
        // instance.
        hasShow = XSSpUtil.getSingleInstance().getBoolean(TAG_RED_DOT);
    }

    /**
     * 红点已显示过则不再显示
     * @param position 下标
     * @param isShow 是否显示
     */
    public  void autoDot(int position,boolean isShow) {

        if(BuildConfigs.SWITCH_OPERATION) {
            if(!hasShow) {
                mTabView.controllDotTv(position,isShow);
            } else  {
                // After the dot has been shown once, it is forced hidden whatever isShow says.
                mTabView.controllDotTv(position,false);
            }
        }
    }
}
