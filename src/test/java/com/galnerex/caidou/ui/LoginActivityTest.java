package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.tabview.TabItemView;
import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.R;
import com.galnerex.login.utils.AccountRecordUtil;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.ui.MeFragmentTest;
import com.galnerex.server.BackendServer;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The pupil signs in on the login the splash opens, with the backend stand-in's pupil.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because the first test needs the server to make a new pupil.
        server = AppRunner.prepare();
    }

    @Test
    public void signingInReachesTheHomeWithItsTabsAndTheNextStartGoesHome() throws Exception {
        // A new pupil from the server, which is expected to sign in with "123456" and then be the
        // current account.
        String pupil = MeFragmentTest.newPupil(server);
        signIn(toLogin(), pupil, "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);

        TabView tabs = (TabView) home.findViewById(R.id.id_home_tab_view);
        // Six tabs: the first is titled "作业" and the last, at index 5, "我的".
        assertEquals(6, tabs.getChildCount());
        assertEquals("作业", ((TabItemView) tabs.getChildAt(0)).getTvTitle().getText().toString());
        assertEquals("我的", ((TabItemView) tabs.getChildAt(5)).getTvTitle().getText().toString());
        assertEquals(pupil, AccountRecordUtil.getCurrentAccount());

        // A second launch with the account stored should reach home without the login.
        AppRunner.launch();
        AppRunner.follow(AppHomeActivity.class);
        // The splash took the profile the service gave the new pupil, in no grade yet (the login
        // gives no role).
        assertEquals("1", UserInfoConfigs.getInstance().getRole());
    }

    @Test
    public void aWrongPasswordKeepsThePupilOnLoginWithTheServiceMessage() {
        LoginActivity login = toLogin();
        signIn(login, "pupil01", "wrong");
        TextView error = (TextView) login.findViewById(R.id.error_msg);
        // The message comes back from a request, so the test waits for it, then checks that no
        // activity was started.
        AppRunner.waitFor(() -> "用户名或密码错误".equals(error.getText().toString()));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        LoginActivity login = toLogin();
        TextView error = (TextView) login.findViewById(R.id.error_msg);
        // Checked with no wait, so these messages come straight from the tap; a password of one
        // space is refused like an empty one.
        signIn(login, "", "123456");
        assertEquals("请输入账号", error.getText().toString());
        signIn(login, "pupil01", " ");
        assertEquals("请输入密码", error.getText().toString());
    }

    /**
     * Starts the app after its guide was seen; the login it shows.
     */
    public static LoginActivity toLogin() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
        AppRunner.launch();
        return AppRunner.follow(LoginActivity.class);
    }

    public static void signIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Returns right after the tap; callers wait for the outcome themselves.
        login.findViewById(R.id.tv_login).performClick();
    }
}
