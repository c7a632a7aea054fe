package com.galnerex.caidou.ui.other;

import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash, started as the launcher starts it, loads the base information from the service and
 * sends the pupil on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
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
}
