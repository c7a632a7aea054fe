/*
 * Signs pupil01 in, then calls CoreRouter's two pay entries with the home as context. Each call
 * shows its own toast, and afterwards no activity has been started.
 */
package com.galnerex.mrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * From the app's start the service hands back the app id the app sent, the one CoreRouter's pay
 * check closes the pay pages for.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRouterPayCheckTest {

    @Test
    public void thePayPagesStayClosedFromTheAppsStart() throws Exception {
        AppRunner.prepare();
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);

        // The VIP centre entry answers that the membership has expired and must be bought again.
        CoreRouter.getInstance().payActivityVipCenter(home, null);
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());
        CoreRouter.getInstance().payActivityVipInfo(home, null);
        assertEquals("请去支付", ShadowToast.getTextOfLatestToast());
        // null here means neither pay call launched a page.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
