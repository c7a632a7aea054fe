/*
 * Drives the home's last tab for two pupils: the seeded pupil01, who has a class, and a pupil
 * signed up during the test with none. openMe signs in and opens that tab, and subtitle reads one
 * item's subtitle text. newPupil registers a fresh mobile number straight through the server's
 * HTTP API using call, taking the verification code from the server itself. mServer is prepared
 * anew before each test, while the static sPupils counter keeps new numbers distinct across tests
 * of this class.
 */
package com.galnerex.my.ui;

import static com.galnerex.caidou.AppRunner.find;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.my.R;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.galnerex.server.BackendServer;
import com.ixnevel.h5.ui.AddToClassActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home's "me" tab: the signed-in pupil, the class and joining one.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Static, so each newPupil call in this class gets a new number even though the server is
     * prepared anew for every test.
     */
    private static int sPupils;
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.prepare();
    }

    @Test
    public void theMeTabShowsThePupilAndTheClassTheServiceDescribes() {
        AppHomeActivity home = openMe("pupil01", "123456");
        // The seeded pupil's name and class come from the service, shown on the tab and as the
        // class item's subtitle.
        assertEquals("李小明", ((TextView) home.findViewById(R.id.student_name)).getText().toString());
        assertEquals("三年级二班", subtitle(home, R.id.item_class));

        home.findViewById(R.id.item_class).performClick();
        MyClassActivity myClass = AppRunner.follow(MyClassActivity.class);
        // The class page fills its teacher list after opening, so the teacher's name is waited
        // for.
        AppRunner.waitFor(() -> find(myClass, "张老师") != null);
    }

    @Test
    public void aPupilWithNoClassJoinsOneFromTheClassPage() throws Exception {
        AppHomeActivity home = openMe(newPupil(mServer), "123456");
        // With no class, the item's subtitle invites the pupil to add one.
        assertEquals("添加班级", subtitle(home, R.id.item_class));
        home.findViewById(R.id.item_class).performClick();
        MyClassActivity noClass = AppRunner.follow(MyClassActivity.class);
        AppRunner.waitFor(() -> noClass.findViewById(R.id.tv_addclass) != null);
        noClass.findViewById(R.id.tv_addclass).performClick();

        AddToClassActivity join = AppRunner.follow(AddToClassActivity.class);
        ((EditText) join.findViewById(R.id.et_class)).setText("22");
        join.findViewById(R.id.tv_addclass).performClick();
        // The confirm dialog appears only after the join request is answered, so it is polled for
        // before OK is tapped.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();
        AppRunner.waitFor(join::isFinishing);
        // The home's subtitle shows the new class once the join screen finishes, without the tab
        // being reopened.
        assertEquals("三年级三班", subtitle(home, R.id.item_class));

        home.findViewById(R.id.item_class).performClick();
        MyClassActivity myClass = AppRunner.follow(MyClassActivity.class);
        AppRunner.waitFor(() -> find(myClass, "三年级三班") != null && find(myClass, "刘老师") != null);
    }

    /**
     * Signs in and shows the home's last tab.
     */
    public static AppHomeActivity openMe(String account, String password) {
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), account, password);
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        TabView tabs = (TabView) home.findViewById(R.id.id_home_tab_view);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppRunner.waitFor(() -> home.findViewById(R.id.student_name) != null);
        return home;
    }

    /**
     * Signs up a new pupil (no name, no class, password 123456) at the service; its account.
     */
    public static String newPupil(BackendServer server) throws Exception {
        // The first call gives 13700000001 and the second 13700000002; %04d pads the counter to
        // four digits, keeping the number at 11 digits up to 9999.
        String mobile = String.format("1370000%04d", ++sPupils);
        // Asks the server to issue a code for the number, which server.code then returns for the
        // register call.
        call(server, "user/info/code?mobile=" + mobile);
        JSONObject answer = call(server, "user/account/register?role=1&password=123456&mobile=" + mobile
                + "&verifycode=" + server.code(mobile));
        // The whole answer is the assertion message, so a refused registration shows the service's
        // reply.
        assertEquals(answer.toString(), 1000, answer.getInt("status"));
        return mobile;
    }

    public static JSONObject call(BackendServer server, String pathAndQuery) throws Exception {
        // Reads the full body as UTF-8 and parses it as one JSON object; try-with-resources closes
        // the stream even if parsing fails.
        try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static String subtitle(Activity activity, int item) {
        // Searching inside the given item picks that item's subtitle rather than the first
        // item_subtitle in the window.
        return ((TextView) activity.findViewById(item).findViewById(R.id.item_subtitle)).getText().toString();
    }
}
