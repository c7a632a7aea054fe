package com.ixnevel.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The pupil's hands and ears in the mock-exam tests: signs in and opens the 模考 tab, taps texts
 * and lets every sound the papers play last 200 ms.
 */
public final class ExamRunner {

    /**
     * Holds only static helpers.
     */
    private ExamRunner() {
    }

    /**
     * Signs the pupil in and opens the 模考 tab as on a fresh install (no filters or city chosen by
     * an earlier test, whose settings the app's singletons still hold); sounds play 200 ms.
     */
    public static AppHomeActivity mockTab() throws Exception {
        AppRunner.prepare();
        // The app's singletons keep settings between tests, so the saved filters and city are
        // blanked each time.
        XSSpUtil.getSingleInstance().putString("mock_filter_key", "");
        XSSpUtil.getSingleInstance().putString("mock_filter_key_v1", "");
        MoldTestSPUtilsManager.getInstance(RuntimeEnvironment.getApplication()).writeCurrentCityId("");
        MoldTestSPUtilsManager.getInstance(RuntimeEnvironment.getApplication()).writeCurrentCityName("");
        // Every media source reports a 200 ms length and starts with no delay, so the papers'
        // sounds end quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        ((ViewGroup) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the paper of this title from the tab's list, once its answer home lists this part. */
    public static AnswerHomeActivity openPaper(AppHomeActivity home, String paper, String part) {
        View list = home.findViewById(R.id.viewPager);
        waitFor(() -> AppRunner.find(list, paper) != null);
        tap(list, paper);
        AnswerHomeActivity answerHome = AppRunner.follow(AnswerHomeActivity.class);
        waitFor(() -> AppRunner.texts(answerHome.getWindow().getDecorView()).contains(part));
        return answerHome;
    }

    /** Taps the list row (or else the view) that shows this text. */
    public static void tap(View root, String text) {
        View view = AppRunner.find(root, text);
        // Climbs to the row that is a RecyclerView's direct child, or to the first ancestor with a
        // click listener. It stops at the top of the view tree.
        while (!(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View
                && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, 100 ms of its time a go, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the looper's clock 100 ms. Timers
        // in the app therefore run far faster than 30 s of real time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep leaves time for background threads, such as network calls,
                // to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}
