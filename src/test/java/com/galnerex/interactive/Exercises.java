package com.galnerex.interactive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Brings the pupil to the exercises as the app does: signed in through the backend stand-in, on
 * Wi-Fi with the microphone allowed, the seed task opened through CoreRouter.
 */
public final class Exercises {

    /** The result id of the seed task Unit 1 Hello (stubs/server/data/interactive/tasks.json). */
    public static final String TASK = "7101";

    private Exercises() {
    }

    /** Signs in; returns the home it shows. */
    public static AppHomeActivity signIn() throws Exception {
        // Every sign-in starts from a freshly prepared app.
        AppRunner.prepare();
        // A new process knows of no earlier tap (the clock starts over with each test) and shows
        // no loading dialog of an earlier screen.
        forget(XSScreenUtils.class, "sLastClickTime", 0L);
        forget(DialogUtilsV1.class, "sLoadingDialog", null);
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        // The exercises then see an active, connected Wi-Fi network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted before any exercise opens, so recording is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A phone with room for the downloads and recordings: 2 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        return home;
    }

    private static void forget(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in that class itself; a renamed field makes
        // signIn throw.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works because both fields reset here are static.
        field.set(null, value);
    }

    /** Signs in and opens a seed task's detail, once this item shows. */
    public static InteractiveActivity openTask(String task, String item) throws Exception {
        signIn();
        CoreRouter.getInstance().jumpToTaskDetail(task);
        InteractiveActivity detail = AppRunner.follow(InteractiveActivity.class);
        // The detail's list loads after the screen opens, so the item may take several scrolls to
        // appear.
        AppRunner.waitFor(() -> scrollTo(detail, item) != null);
        return detail;
    }

    /** Taps the item of this name in the seed task and follows to the screen it opens. */
    public static <T extends Activity> T openItem(String task, String name, Class<T> screen) throws Exception {
        // openTask signs in anew on each call.
        tap(openTask(task, name), name);
        return AppRunner.follow(screen);
    }

    /**
     * Watches the count-down that the exercise opens, 3, 2 and 1 a second apart, and hands the
     * exercise the result it finished with, as the phone does.
     */
    public static void countDown(Activity exercise) {
        CountDownActivity timer = AppRunner.follow(CountDownActivity.class);
        for (String number : new String[]{"3", "2", "1"}) {
            assertNotNull(AppRunner.find(timer, number));
            // Each number must show before a second passes; after three seconds the timer has
            // finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(timer.isFinishing());
        // The finished timer's result is handed to the exercise here, with the timer's result code
        // and no data.
        shadowOf(exercise).receiveResult(timer.getIntent(), shadowOf(timer).getResultCode(), null);
    }

    /**
     * Reads aloud into the exercise's record button, tapped to start and to stop, and returns the
     * score the screen then shows.
     */
    public static String readAloud(Activity exercise) {
        TextView score = exercise.findViewById(R.id.scoreTv);
        AppRunner.speak(true);
        exercise.findViewById(R.id.recordRp).performClick();
        assertTrue(AppRunner.heard(0.8, 30_000));
        exercise.findViewById(R.id.recordRp).performClick();
        // Only a score of 1 or more followed by 分 ends the wait; "0分" or an empty text keeps it
        // waiting.
        AppRunner.waitFor(() -> score.getText().toString().matches("[1-9]\\d*分"));
        return score.getText().toString();
    }

    /** Time passes on the phone, a frame at a time. */
    public static void elapse(Duration time) {
        // Worked number: one second runs as 63 frames of 16 ms, 1008 ms in all, rounding up to a
        // whole frame.
        for (long ms = 0; ms < time.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A moment passes, as between two taps of the pupil's. */
    public static void later() {
        // Keeps taps a second apart on the clock, so one is not dropped as too close to the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Taps the shown text, as the pupil would, on the clickable view that holds it. */
    public static void tap(Activity activity, String text) {
        later();
        View view = scrollTo(activity, text);
        // The text must show and sit inside a clickable view; otherwise the climb ends in an
        // exception, not an assertion.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The answers the service holds for this exercise type of the seed task, read as the app reads them. */
    public static JSONArray savedAnswers(String task, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", task);
        params.put("category", category);
        try {
            // blockingFirst waits on this thread for the service's reply.
            return new JSONObject(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst())
                    .getJSONArray("data");
        } catch (JSONException e) {
            // A reply without a "data" array fails the test.
            throw new AssertionError(e);
        }
    }

    /** Scrolls the screen's lists down until this text shows; returns its view. */
    public static TextView scrollTo(Activity activity, String text) {
        // At most 20 scrolls, each half a list's height; after that the result may be null.
        for (int i = 0; i < 20 && AppRunner.find(activity, text) == null; i++) {
            scroll(activity.getWindow().getDecorView());
            // Idling lets the lists bind the rows scrolled into view before the next search.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AppRunner.find(activity, text);
    }

    private static void scroll(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            // Each RecyclerView found is scrolled itself; its own children are not searched for
            // further lists.
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
