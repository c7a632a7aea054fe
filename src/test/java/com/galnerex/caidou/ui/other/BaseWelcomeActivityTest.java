package com.galnerex.caidou.ui.other;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash, started as the launcher starts it, loads the base information from the service and
 * sends the pupil on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh AppRunner.prepare, so the first launch below meets no
        // cached base information and no guide already seen.
        AppRunner.prepare();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginAndLaterStartsGoStraightToLogin() {
        assertTrue(AppRunner.launch() instanceof BaseWelcomeActivity);
        GuideActivity guide = AppRunner.follow(GuideActivity.class);

        guide.findViewById(R.id.tv_guide_enter).performClick();
        AppRunner.follow(LoginActivity.class);

        // Base info now cached, guide seen, nobody signed in.
        AppRunner.launch();
        AppRunner.follow(LoginActivity.class);
    }

    @Test
    public void aStartWithoutTheServiceGoesOnOnceTheNetworkIsBack() throws Exception {
        // prepare returns the running server; stopping it at once makes the splash's load of the
        // base information fail.
        AppRunner.prepare().stop();
        assertTrue(AppRunner.launch() instanceof BaseWelcomeActivity);
        // Gives the failed load time to run its course before checking that no next screen has
        // followed.
        Thread.sleep(1500);
        assertNull(AppRunner.settle(null));
        BackendServer.start();
        // The receiver lets its first broadcast pass (the sticky one a phone sends on register).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the first broadcast before the second is sent, so the receiver sees two
        // and not one.
        shadowOf(Looper.getMainLooper()).idle();
        // Only this second broadcast counts as the network coming back and makes the splash load
        // again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.follow(GuideActivity.class);
    }
}
