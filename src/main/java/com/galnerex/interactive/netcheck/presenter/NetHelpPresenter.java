/*
 * Builds the fixed content of the network help list and hands it to the attached view. The list
 * holds one header string from resources, then four NetHelpEntity rows, each with an icon, a
 * position icon, a situation line and a suggestion line.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetHelpEntity;
import com.galnerex.interactive.netcheck.view.NetHelpUIOption;

import java.util.ArrayList;
import java.util.List;

public class NetHelpPresenter extends XSCommonPresenter<NetHelpUIOption> {

    public void formatData() {
        List<Object> totals = new ArrayList<>();
        // The header goes in first so that it sits at the top of the list.
        totals.add(XSResourceUtil.getString(R.string.ssound_txt_solve_net));
        totals.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_net_help_0, R.drawable.ssound_ic_net_help_pos_0, "当前使用的是Wi-Fi", "请先关闭Wi-Fi，尝试切换到4G网络"));
        totals.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_net_help_1, R.drawable.ssound_ic_net_help_pos_1, "当前使用的是移动网络", "请尝试关闭移动网络后再次打开"));
        totals.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_net_help_2, R.drawable.ssound_ic_net_help_pos_2, "当前场所信号弱", "请移动到信号较好的场所后再次尝试"));
        totals.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_net_help_3, R.drawable.ssound_ic_net_help_pos_3, "关闭或重启", "请关闭应用或重启手机后再试"));
        // If no view is attached, the list is simply dropped, and nothing keeps it for later.
        if (isAttached()) {
            mUIOption.showData(totals);
        }
    }
}
