package com.galnerex.caidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.server.BackendServer;
import com.ixnevel.corelib.core.AppConfigHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Does the phone's part in running the app under Robolectric: starts the manifest's launcher
 * activity, shows each activity that the app itself starts, lends it a microphone and reads what
 * its screens show.
 */
public final class AppRunner {

    /**
     * The app's RxJava tasks (its requests) running now.
     */
    private static final AtomicInteger sRunning = new AtomicInteger();

    /**
     * The samples the microphone has given since speak.
     */
    private static final AtomicLong sHeard = new AtomicLong();

    static {
        // Wraps every task RxJava schedules so it counts itself while it runs, even when it
        // throws; prepare waits on this count.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            sRunning.incrementAndGet();
            try {
                task.run();
            } finally {
                sRunning.decrementAndGet();
            }
        });
    }

    private AppRunner() {
    }

    /**
     * Starts the backend stand-in and forgets what an earlier test's app left behind: its
     * requests still running (waited for, and what they left for the main thread dropped, so their
     * answers reach no screen of this test) and the singletons that outlive it (the pupil, the
     * base-info request, the request layers' hosts).
     */
    public static BackendServer prepare() throws IOException {
        // Waits 30 seconds at most; tasks still running after that are left running.
        long end = System.currentTimeMillis() + 30_000;
        while (sRunning.get() > 0 && System.currentTimeMillis() < end) {
            pause();
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        BackendServer server = BackendServer.start();
        AppConfigHelper.instance().resetState();
        UserInfoConfigs.getInstance().cleaner();
        BuildConfigs.getInstance().setSwitchedHost(true);
        BuildConfigs.getInstance().setApiSwitchedHost(true);
        return server;
    }

    /**
     * Starts the app as the launcher does.
     */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Needs a launcher activity in the manifest; show reads the intent's component.
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Shows the activities that the app starts until it starts one of this class (thirty seconds
     * at most), and returns that one.
     */
    public static <T extends Activity> T follow(Class<T> target) {
        Activity[] shown = new Activity[1];
        // next gives null while nothing started, and isInstance(null) is false, so the wait goes
        // on; activities of other classes are shown and passed by.
        waitFor(() -> target.isInstance(shown[0] = next()));
        return target.cast(shown[0]);
    }

    /**
     * Shows the activities that the app starts until none starts for two seconds; returns the
     * last one shown, or the given one if none started.
     */
    public static Activity settle(Activity current) {
        // Each new activity restarts the two-second window, so a chain of starts can take longer
        // in all.
        long quietUntil = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < quietUntil) {
            Activity shown = next();
            if (shown != null) {
                current = shown;
                quietUntil = System.currentTimeMillis() + 2_000;
            } else {
                pause();
            }
        }
        return current;
    }

    /**
     * Runs the main thread's work; shows the next activity the app started, or returns null.
     */
    private static Activity next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes one started intent per call, oldest first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : show(intent);
    }

    private static Activity show(Intent intent) {
        try {
            // Built from the component's class name, so only intents with an explicit component
            // can be shown.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start and resume; idling then runs what they posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread's work until the condition holds, for thirty seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked first, so one that already holds needs no waiting.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    /** The microphone in real time: a voice of 150 Hz in syllables of 3 a second, or silence. */
    public static void speak(boolean speaking) {
        sHeard.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit samples low byte first and leaves a trailing odd byte alone;
                // sample runs on across reads, so the wave has no seams.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    double t = sample / 16000.0;
                    // The 3 Hz envelope is cut at zero, giving silence between syllables; at t =
                    // 1/12 s it peaks at 1. |v| stays within 8000 * 1.5 = 12000, inside a short.
                    double v = speaking ? 8000 * Math.max(0, Math.sin(2 * Math.PI * 3 * t))
                            * (Math.sin(2 * Math.PI * 150 * t) + 0.5 * Math.sin(2 * Math.PI * 300 * t)) : 0;
                    data[i] = (byte) (int) v;
                    data[i + 1] = (byte) ((int) v >> 8);
                }
                try {
                    // 16000 samples of 2 bytes are 32 bytes a millisecond: 3200 bytes sleep 100
                    // ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                sHeard.addAndGet(size / 2);
                return size;
            }
        });
    }

    /**
     * Whether the microphone gives this many seconds of sound since speak within the time given:
     * a recording lasts as long as the recorder reads, however slow the machine.
     */
    public static boolean heard(double seconds, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Counts samples at 16 kHz: 1.5 seconds is 24000 samples.
        while (sHeard.get() < seconds * 16000) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause();
        }
        return true;
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views not visible give no text, nor do their children; children come in index order,
        // depth first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown text view under the view that says this, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Types the text into the screen's field. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pause() {
        try {
            // Throws on interrupt, so a stopped test does not keep waiting.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
