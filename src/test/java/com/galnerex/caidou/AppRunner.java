package com.galnerex.caidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.server.BackendServer;
import com.ixnevel.corelib.core.AppConfigHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Does the phone's part in running the app under Robolectric: starts the manifest's launcher
 * activity and shows each activity that the app itself starts.
 */
public final class AppRunner {

    /**
     * The app's RxJava tasks (its requests) running now.
     */
    private static final AtomicInteger sRunning = new AtomicInteger();

    static {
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
        long end = System.currentTimeMillis() + 10_000;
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
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Shows the activities that the app starts until it starts one of this class (ten seconds at
     * most), and returns that one.
     */
    public static <T extends Activity> T follow(Class<T> target) {
        Activity[] shown = new Activity[1];
        waitFor(() -> target.isInstance(shown[0] = next()));
        return target.cast(shown[0]);
    }

    /**
     * Shows the activities that the app starts until none starts for two seconds; returns the
     * last one shown, or the given one if none started.
     */
    public static Activity settle(Activity current) {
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
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : show(intent);
    }

    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread's work until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    /** The microphone in real time: a voice of 150 Hz in syllables of 3 a second, or silence. */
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
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
