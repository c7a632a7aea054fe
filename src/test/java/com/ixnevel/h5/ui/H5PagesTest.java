/*
 * Each test signs a pupil in and opens the fifth home tab. It then checks the URL the tab's
 * WebView last loaded, drives the page's side through the WebViewJavascriptBridge singleton, or
 * works the class-joining screen. What the app hands back to a page is read from the last loaded
 * javascript: URL. The no-network and retry path is driven by swapping the active network info and
 * tapping through a real touch event. Screens are followed with AppRunner.follow, and the main
 * looper is idled after clicks so that posted work has run.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.server.BackendServer;
import com.ixnevel.h5.R;
import com.ixnevel.h5.core.WebViewJavascriptBridge;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The service's web pages: the home's 发现 tab, the browser that records and scores the pupil for
 * a page, and joining a class, which the tab asks of a pupil with none. Robolectric's WebView runs
 * no script, so the tests call the bridge as the page would and read what is handed back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {

    private BackendServer server;
    private final WebViewJavascriptBridge page = WebViewJavascriptBridge.getInstance();

    @Before
    public void setUp() throws Exception {
        server = AppRunner.prepare();
    }

    /** Signs the pupil in and opens the 发现 tab. */
    private static AppHomeActivity discover(String pupil) {
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), pupil, "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        // Index 4 is the fifth tab; idling runs its posted work so the page has loaded before the
        // caller reads it.
        tabs(home).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static LinearLayout tabs(AppHomeActivity home) {
        return (LinearLayout) home.findViewById(R.id.id_home_tab_view);
    }

    private static String lastUrl(LinearLayout pageLine) {
        // The WebView is the third child of the page's line layout, and its shadow keeps the last
        // URL given to it, javascript: calls included.
        return shadowOf((WebView) pageLine.getChildAt(2)).getLastLoadedUrl();
    }

    @Test
    public void theDiscoverTabShowsTheServicePageWhichMayHideTheTabBar() {
        AppHomeActivity home = discover("pupil01");
        assertEquals(server.url() + "h5/#", lastUrl((LinearLayout) home.findViewById(R.id.id_web_view_line)));

        // The JSON the page would send; isShow false hides the tab bar once the looper runs the
        // posted change.
        page.nativeFunControlBar("{\"isShow\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs(home).getVisibility());
    }

    @Test
    public void withoutANetworkTheTabAsksForARetryThatLoadsThePageOnceTheNetworkIsBack() {
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        // Saved before it is cleared, so the same network can be restored for the retry.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        tabs(home).getChildAt(4).performClick();
        AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return AppRunner.find(home, "网络不给力，点击刷新") != null;
        });

        network.setActiveNetworkInfo(connected);
        // The tap goes through the root view, so it reaches whatever view handles taps on that
        // text, not just the text view.
        tap(AppRunner.find(home, "网络不给力，点击刷新"));
        // After the retry, the no-network view and the progress view are both gone and the tab has
        // loaded the page.
        assertEquals(View.GONE, home.findViewById(R.id.rv_no_network).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progress_view).getVisibility());
        assertEquals(server.url() + "h5/#", lastUrl((LinearLayout) home.findViewById(R.id.id_web_view_line)));
    }

    /** Taps the middle of the view as a finger does, through the window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (0, 100) sized 200 by 50 is tapped at (100,
        // 125).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap, sent to the root so the window
        // routes it as it would a finger.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBrowserRecordsThePupilAndHandsTheScoreToThePage() throws Exception {
        AppHomeActivity home = discover("pupil01");
        CoreRouter.getInstance().h5ActivityBrowser(home, BuildConfigs.getInstance().getH5Url(), null);
        BrowserActivity browser = AppRunner.follow(BrowserActivity.class);
        LinearLayout pageLine = (LinearLayout) browser.findViewById(R.id.line_browser);

        AppRunner.speak(true);
        // The engine is made on a thread of its own; a tap before it is ready does nothing.
        String start = "{\"refText\":\"Good morning, Miss Li.\",\"coreType\":\"en.sent.score\"}";
        // startRecord is sent again on each poll until a hundredth of a second of sound is heard
        // within half a second, which shows the engine took it; 0.8 s of sound is then recorded
        // before stopping.
        AppRunner.waitFor(() -> {
            page.startRecord(start);
            shadowOf(Looper.getMainLooper()).idle();
            return AppRunner.heard(0.01, 500);
        });
        assertTrue(AppRunner.heard(0.8, 30_000));
        page.stopRecord();
        // The score comes back as a loadUrl of javascript:commentFun.getResultFromNative(...) with
        // the JSON as its argument.
        AppRunner.waitFor(() -> lastUrl(pageLine).startsWith("javascript:commentFun.getResultFromNative("));

        String url = lastUrl(pageLine);
        // The JSON is cut from between the first '(' and the last ')', so any parentheses inside
        // it do not cut it short.
        JSONObject answer = new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
        assertTrue(answer.getJSONObject("result").getInt("overall") > 0);
        // The echoed refText shows the score is for the sentence the page asked for.
        assertEquals("Good morning, Miss Li.", answer.getJSONObject("params").getJSONObject("request").getString("refText"));
    }

    @Test
    public void aPupilWithNoClassJoinsOneByItsNumberAndThenSeesThePage() throws Exception {
        AppHomeActivity home = discover("pupil02");
        // pupil02 has no class, so the tab shows the join prompt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_add_class).getVisibility());
        home.findViewById(R.id.tv_addclass).performClick();
        AddToClassActivity join = AppRunner.follow(AddToClassActivity.class);
        EditText number = (EditText) join.findViewById(R.id.et_class);

        // An unknown number is refused with a toast while the screen stays open; a known one
        // brings up a dialog with the class name to confirm.
        number.setText("99");
        join.findViewById(R.id.tv_addclass).performClick();
        AppRunner.waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("22");
        join.findViewById(R.id.tv_addclass).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("三年级三班", ((TextView) dialog.findViewById(R.id.id_dialog_txt_message)).getText().toString());
        dialog.findViewById(R.id.id_dialog_input_ok).performClick();
        // Confirming finishes the screen, shows the success toast and stores 22 as the pupil's
        // class id.
        AppRunner.waitFor(join::isFinishing);
        assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast());
        assertEquals("22", UserInfoConfigs.getInstance().getClassId());

        // With a class now set, opening the tab again hides the prompt and loads the page.
        tabs(home).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.rv_add_class).getVisibility());
        assertEquals(server.url() + "h5/#", lastUrl((LinearLayout) home.findViewById(R.id.id_web_view_line)));
    }
}
