package com.galnerex.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.network.Api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the pupil to the exercises as the app does: signed in through the backend stand-in, on
 * Wi-Fi with the microphone allowed, the seed task opened through CoreRouter.
 */
public final class Exercises {

    /** The result id of the seed task (stubs/server/data/interactive/task.json). */
    public static final String TASK = "7001";

    private Exercises() {
    }

    public static void signIn() throws Exception {
        AppRunner.prepare();
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppRunner.follow(AppHomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A phone with room for the downloads and recordings: 2 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Signs in and opens the seed task's detail, once its items show. */
    public static InteractiveActivity openTask() throws Exception {
        signIn();
        CoreRouter.getInstance().jumpToTaskDetail(TASK);
        InteractiveActivity detail = AppRunner.follow(InteractiveActivity.class);
        AppRunner.waitFor(() -> find(detail, "单词跟读") != null);
        return detail;
    }

    /** Taps the task item of this name and follows to the screen it opens. */
    public static <T extends Activity> T openItem(String name, Class<T> screen) throws Exception {
        InteractiveActivity detail = openTask();
        View row = find(detail, name);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return AppRunner.follow(screen);
    }

    /**
     * The microphone from now on, in real time: a voice of 150 Hz in syllables of 3 a second, or
     * silence.
     */
    public static void speak(boolean speaking) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    double t = sample / 16000.0;
                    double v = speaking ? 8000 * Math.max(0, Math.sin(2 * Math.PI * 3 * t))
                            * (Math.sin(2 * Math.PI * 150 * t) + 0.5 * Math.sin(2 * Math.PI * 300 * t)) : 0;
                    data[i] = (byte) (int) v;
                    data[i + 1] = (byte) ((int) v >> 8);
                }
                SystemClock.sleep(size / 32);
                return size;
            }
        });
    }

    /** The answers the service holds for this exercise type of the seed task, read as the app reads them. */
    public static JSONArray savedAnswers(String category) {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", TASK);
        params.put("category", category);
        try {
            return new JSONObject(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst())
                    .getJSONArray("data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The shown text view whose text is this, or null. */
    public static TextView find(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), null, found);
        for (TextView view : found) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            if (texts != null) texts.add(((TextView) view).getText().toString());
            if (views != null) views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
