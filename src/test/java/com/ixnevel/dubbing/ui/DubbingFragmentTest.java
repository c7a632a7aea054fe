/*
 * Walks the dubbing features through the real screens under Robolectric against a local
 * BackendServer. Each test signs pupil01 in, opens the fourth home tab and taps views that it
 * finds by their text. The package-level helpers shown, tap and waitFor advance the main looper 16
 * ms at a time while polling, so replies, image loads and layout settle between checks.
 * openDubbing, handIn and dub chain together the path from a video's page, through recording each
 * sentence, to handing the dubbing in. They return the scores the rows showed, so the records can
 * be checked against the rounded mean of those scores.
 */
package com.ixnevel.dubbing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.server.BackendServer;
import com.galnerex.task.ui.HomeworkTest;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.task.ui.ui.XSWorkRecordActivity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.mod_dub.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The dubbing jobs as the pupil does them from the home's dubbing tab, against the backend
 * stand-in's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingFragmentTest {

    private BackendServer server;
    private AppHomeActivity home;

    @Before
    public void signInAndOpenTheTab() throws Exception {
        // A fresh server per test, stopped in tearDown, so each test starts from the server's seed
        // data.
        server = AppRunner.prepare();
        // Every video and audio prepares as a clip of 2.4 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2400, 0));
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        home = AppRunner.follow(AppHomeActivity.class);
        ((TabView) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(3).performClick();
    }

    /**
     * A dubbing homework handed in leaves the pupil's tasks on the service: the next test starts
     * from its seed.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabListsTheVideosWithTodaysRecommendations() {
        shown(home, "今日推荐");
        for (String title : new String[]{"Hello, Tom", "Good morning", "My family", "At the zoo"}) {
            shown(home, title);
        }
        // A cover shows the stand-in's picture once it has arrived.
        ImageView cover = (ImageView) ((View) shown(home, "Hello, Tom").getParent()).findViewById(R.id.img_grid);
        // The expected bitmap is decoded from the same file the server serves, so sameAs compares
        // pixels rather than objects.
        Bitmap picture = BitmapFactory.decodeFile(BackendServer.DATA.resolve("files/dubbing/hello_tom.png").toString());
        // The cover is polled until its drawable is a bitmap with the same pixels, however long
        // the image takes to arrive.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().sameAs(picture));
    }

    @Test
    public void aPeriodChosenInTheFilterReloadsTheListWithItsVideosOnly() {
        shown(home, "At the zoo");
        tap(home, "全部");
        View[] period = new View[1];
        // The filter's choices are in a window of their own, so every root view except the
        // activity's decor view is searched for the period's text.
        waitFor(() -> {
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                // The assignment inside the condition keeps the found view for the click that
                // follows the wait.
                if (root != home.getWindow().getDecorView() && (period[0] = AppRunner.find(root, "初中")) != null) {
                    return true;
                }
            }
            return false;
        });
        ((View) period[0].getParent()).performClick();
        shown(home, "初中");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // The adapter's data is reread on every poll until it holds exactly two videos, so the
        // earlier full list cannot end the wait; the order is checked afterwards.
        waitFor(() -> {
            titles.clear();
            ((DubbingFraAdapter) list.getAdapter()).getData().forEach(video -> titles.add(video.title));
            return titles.size() == 2;
        });
        assertEquals(Arrays.asList("My family", "At the zoo"), titles);
    }

    @Test
    public void aVideoOpensWithItsRelatedVideosAndItsDubbingWithItsFilesOnThePhone() {
        DubbingListActivity dubbing = openDubbing();
        shown(dubbing, "Hello, Tom.");
        shown(dubbing, "你好，汤姆。");
        // The counter text for the first of the video's two sentences.
        shown(dubbing, "1/2");
        // By the time the page shows, the video and its audio must have been saved on the phone
        // under their file names.
        assertTrue(FileSaveUtils.isFileExists(FileSaveUtils.getOrgVideoPath(dubbing, "v101.mp4")));
        assertTrue(FileSaveUtils.isFileExists(FileSaveUtils.getToDrySoundAudioPath(dubbing, "v101.mp3")));
    }

    @Test
    public void dubbedSentencesAreScoredFromTheVoiceAndTheDubbingIsSavedToTheRecords() {
        // Voice from here on, so both sentences score above zero.
        AppRunner.speak(true);
        float[] scores = handIn(openDubbing(), "你好，汤姆。", "很高兴认识你。");
        tap(home, "配音记录");
        DubbingHistoryActivity history = AppRunner.follow(DubbingHistoryActivity.class);
        shown(history, "Hello, Tom");
        // The record shows the rounded mean with .0: scores of 80 and 85 give 82.5, which rounds
        // to 83 and shows as 83.0分.
        shown(history, Math.round((scores[0] + scores[1]) / 2) + ".0分");
    }

    @Test
    public void aDubbingHomeworkIsDubbedFromItsPageAndHandedInAsFinishedWorkWithItsScores() {
        AppRunner.speak(true);
        ((TabView) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(0).performClick();
        // The homework starts from the task list of the first tab.
        HomeworkTest.startTask(home, "At the zoo 配音");
        DubbingDescActivity page = AppRunner.follow(DubbingDescActivity.class);
        shown(page, "A class visits the zoo.");
        tap(page, "去配音");
        float[] scores = handIn(AppRunner.follow(DubbingListActivity.class), "看那只熊猫。", "它太可爱了。");
        // Handing the work in also finishes the description page, and the task then leaves the
        // home list.
        assertTrue(page.isFinishing());
        waitFor(() -> AppRunner.find(home, "At the zoo 配音") == null);

        tap(home, "作业记录");
        XSWorkRecordActivity records = AppRunner.follow(XSWorkRecordActivity.class);
        // Work records show the rounded mean without a decimal, and the detail page shows the
        // first score as a float prints, for example 88.0分.
        shown(records, Math.round((scores[0] + scores[1]) / 2) + "分");
        tap(records, "At the zoo 配音");
        tap(AppRunner.follow(XSRecordDetailActivity.class), "查看配音详情");
        ExerciseRecordActivity dubbing = AppRunner.follow(ExerciseRecordActivity.class);
        shown(dubbing, "看那只熊猫。");
        shown(dubbing, scores[0] + "分");
    }

    @Test
    public void aDubbingHomeOpenedOfflineListsTheVideosWhenADubbingIsHandedInOnceOnline() {
        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        // The connected network info is kept so it can be restored; the null set below makes the
        // phone look offline before the dubbing screen opens.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // Opened by its route, so the screen starts with no network and shows its no-network view.
        ARouter.getInstance().build("/dubbing/activity_dubbing").navigation(home, null);
        DubbingActivity dubbing = AppRunner.follow(DubbingActivity.class);
        waitFor(() -> dubbing.findViewById(R.id.rv_no_network).getVisibility() == View.VISIBLE);

        shadowOf(manager).setActiveNetworkInfo(connected);
        // Once the network is back, the refresh event on the bus has the screen load the list.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_DUBBING));
        shown(dubbing, "At the zoo");
    }

    @Test
    public void aPaidVideoDoesNotOpenForAPupilWithoutVip() {
        tap(home, "My family");
        // Running the posted work first means any activity start has happened before it is read;
        // the tap may start nothing or some other screen, but never the video's page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().equals(DubbingInfoActivity.class.getName()));
    }

    @Test
    public void aRecordOpensWithItsSentencesAndScoresAndTheDubbingOnThePhone() {
        // Uses the record already in the server's data for pupil01; this test makes no dubbing.
        tap(home, "配音记录");
        DubbingHistoryActivity history = AppRunner.follow(DubbingHistoryActivity.class);
        shown(history, "80.0分");
        tap(history, "Good morning");
        ExerciseRecordActivity record = AppRunner.follow(ExerciseRecordActivity.class);
        // The title and the overall score share one text, two spaces apart.
        shown(record, "Good morning  80分");
        shown(record, "早上好，李老师。");
        // The two sentence rows show 88.0 and 72.0, whose mean of 80 matches the record's 80.0分.
        shown(record, "88.0分");
        shown(record, "2/2");
        shown(record, "72.0分");
        assertTrue(FileSaveUtils.isFileExists(FileSaveUtils.getExercisePath(record, "good_morning_dub.mp3")));
    }

    /**
     * Opens "Hello, Tom" from the tab and its dubbing from the video's page.
     */
    private DubbingListActivity openDubbing() {
        tap(home, "Hello, Tom");
        DubbingInfoActivity info = AppRunner.follow(DubbingInfoActivity.class);
        shown(info, "Two friends meet at school.");
        shown(info, "My family");
        tap(info, "去配音");
        return AppRunner.follow(DubbingListActivity.class);
    }

    /**
     * Dubs the video's two sentences (found by their Chinese lines), each scored from the voice,
     * and hands the dubbing in from its preview; the two scores.
     */
    private static float[] handIn(DubbingListActivity dubbing, String first, String second) {
        // The first score is taken in place; the second row is then scrolled into view and tapped
        // to open it before it is recorded.
        float[] scores = {dub(dubbing, first), 0};
        ((RecyclerView) dubbing.findViewById(R.id.recycler_view)).scrollToPosition(1);
        tap(dubbing, second);
        scores[1] = dub(dubbing, second);
        assertTrue(scores[0] > 0 && scores[1] > 0);

        tap(dubbing, "预览配音");
        DubbingPreviewListActivity preview = AppRunner.follow(DubbingPreviewListActivity.class);
        View submit = preview.findViewById(R.id.btn_dubbing_next);
        // The submit button is clicked only once it is enabled, and the preview must finish, show
        // the success toast and finish the dubbing list as well.
        waitFor(submit::isEnabled);
        submit.performClick();
        waitFor(preview::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dubbing.isFinishing());
        return scores;
    }

    /**
     * Records the open sentence (found by its Chinese line) over its part of the video; returns
     * the score its row then shows.
     */
    private static float dub(DubbingListActivity dubbing, String chinese) {
        RecordProgress record = (RecordProgress) ((View) shown(dubbing, chinese).getParent()).findViewById(R.id.btn_record_play);
        // The click is repeated until the record control reports it is running, in case an early
        // click does not start it.
        waitFor(() -> {
            record.performClick();
            return record.ismIsRunning();
        });
        TextView[] overall = new TextView[1];
        // The score view is looked up afresh on each poll through the row holding the Chinese
        // line; it counts only once it is shown and its text ends with 分.
        waitFor(() -> {
            overall[0] = (TextView) ((View) shown(dubbing, chinese).getParent()).findViewById(R.id.overall);
            return overall[0].isShown() && overall[0].getText().toString().endsWith("分");
        });
        // The unit is stripped before parsing, so 88.0分 gives 88.0.
        return Float.parseFloat(overall[0].getText().toString().replace("分", ""));
    }

    /**
     * Runs the app until a view shows this text, laying the screen out as it goes; returns it.
     */
    static View shown(Activity activity, String text) {
        View[] found = new View[1];
        // The assignment in the lambda keeps the match that ends the wait.
        waitFor(() -> (found[0] = AppRunner.find(activity, text)) != null);
        return found[0];
    }

    /**
     * Runs the app until the condition holds, a frame at a time.
     */
    static void waitFor(BooleanSupplier condition) {
        AppRunner.waitFor(() -> {
            // Each poll advances the main looper by one 16 ms frame, so posted and delayed work
            // due by then runs before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /**
     * Taps the text, or the row or button it is part of.
     */
    static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        // Walks up from the text view, itself included, to the nearest view with a click listener,
        // and clicks that one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
