package com.ixnevel.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The pupil's hands, ears and voice in the mock-exam tests: signs in and opens the 模考 tab, reads
 * and taps texts, lets every sound the papers play last 200 ms, and speaks (or keeps silent) into
 * the microphone.
 */
public final class ExamRunner {

    private ExamRunner() {
    }

    /** Signs the pupil in and opens the 模考 tab; sounds play 200 ms. */
    public static AppHomeActivity mockTab() throws Exception {
        AppRunner.prepare();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        ((ViewGroup) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown text view under the view that says this, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (or else the view) that shows this text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View
                && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, 100 ms of its time a go, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}
