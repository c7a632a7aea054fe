package com.galnerex.interactive.netcheck;

import com.galnerex.caidou.AppRunner;
import com.galnerex.interactive.Exercises;
import com.galnerex.mrouter.CoreRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network check goes through its steps and reaches the service's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCheckActivityTest {

    @Test
    public void theCheckReachesTheNetwork() throws Exception {
        Exercises.signIn();
        CoreRouter.getInstance().jumpToNetCheck();
        NetCheckActivity check = AppRunner.follow(NetCheckActivity.class);
        // The check takes two seconds for each of its first three steps.
        AppRunner.waitFor(() -> Exercises.scrollTo(check, "网络联通性: 正常") != null);
        AppRunner.waitFor(() -> Exercises.scrollTo(check, "客户端服务器联通性: 正常") != null);
    }
}
