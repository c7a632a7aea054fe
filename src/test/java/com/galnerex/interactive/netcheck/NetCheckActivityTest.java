/*
 * Reaches the network check through the home's last tab and the common-problems page, then waits
 * for two of the check's step results to show. It then takes the server from BackendServer.start()
 * and waits until its logs hold a request ending in des=net_check_result, with no toast shown
 * along the way.
 */
package com.galnerex.interactive.netcheck;

import static org.junit.Assert.assertEquals;

import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.Exercises;
import com.galnerex.my.R;
import com.galnerex.my.ui.setting.CommonProblemActivity;
import com.galnerex.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The network check, from 我的 → 常见问题, goes through its steps, reaches the service's hosts and
 * hands its log in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCheckActivityTest {

    @Test
    public void theCheckReachesTheNetwork() throws Exception {
        AppHomeActivity home = Exercises.signIn();
        // The tab view belongs to the app module, so its id comes from com.galnerex.caidou.R,
        // while the item ids come from the my module's R.
        TabView tabs = (TabView) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The item exists only once the tab's page has been built, hence the wait before clicking.
        AppRunner.waitFor(() -> home.findViewById(R.id.item_question) != null);
        home.findViewById(R.id.item_question).performClick();
        AppRunner.follow(CommonProblemActivity.class).findViewById(R.id.item_net_check).performClick();
        NetCheckActivity check = AppRunner.follow(NetCheckActivity.class);
        // The check takes two seconds for each of its first three steps.
        AppRunner.waitFor(() -> Exercises.scrollTo(check, "网络联通性: 正常") != null);
        AppRunner.waitFor(() -> Exercises.scrollTo(check, "客户端服务器联通性: 正常") != null);
        BackendServer server = BackendServer.start();
        // The wait ends on the first log line that ends with the net_check_result des parameter.
        AppRunner.waitFor(() -> server.logs().stream().anyMatch(log -> log.endsWith("des=net_check_result")));
        // Counts toasts over the whole check, so any toast from any step fails the test.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
