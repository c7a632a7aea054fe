/*
 * Tests of the home's practice tab, run as the signed-in pupil with one textbook version set
 * before each test. Each test opens the tab, then finds and taps screens by their visible texts
 * through shown and tap, which poll until every text can be scrolled into view. Units only open
 * for a VIP pupil, so tests that need lessons set the VIP flag first, while one test leaves it
 * unset to see a unit stay closed. The exercises, choosers and records they open are followed with
 * AppRunner.follow and checked by their intent extras and shown texts.
 */
package com.galnerex.practive.ui;

import static com.galnerex.interactive.Exercises.scrollTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.Exercises;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.interactive.ui.interactive.PronSkillActivity;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.interactive.ui.interactive.XSWordPreviewActivity;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.network.Api;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The practice jobs as the pupil does them from the home's practice tab, against the backend
 * stand-in's textbooks (stubs/server/data/practice).
 */
@RunWith(RobolectricTestRunner.class)
public class XSNPracticeFragmentTest {

    /**
     * The home screen that signIn leaves on top; every test opens its practice tab from here.
     */
    private AppHomeActivity home;

    @Before
    public void signInWithTheTextbookChosen() throws Exception {
        Exercises.signIn();
        // The top activity is taken as the home, so signIn must leave the home showing.
        home = (AppHomeActivity) ActivityManager.getInstance().getTopActivity();
        // blockingFirst waits for the service's answer, so the textbook is chosen before any test
        // opens the tab.
        Api.instance().getPracticeService().setUseTextBookVersion("0", "2", "11", "101").blockingFirst();
    }

    private void openTab() {
        ((TabView) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(1).performClick();
    }

    /**
     * Runs the app until the screen shows these texts, scrolling its lists down to them.
     */
    private static void shown(Activity screen, String... texts) {
        // Any text that cannot yet be scrolled to keeps the wait going, so a list that is still
        // loading is simply waited for.
        AppRunner.waitFor(() -> Arrays.stream(texts).allMatch(text -> scrollTo(screen, text) != null));
    }

    private static void tap(Activity screen, String text) {
        // Exercises.tap needs the text on screen, so tap waits for it first.
        shown(screen, text);
        Exercises.tap(screen, text);
    }

    @Test
    public void theTabShowsTheChosenTextbooksUnitsAndTheirLessons() {
        // VIP is set before the tab loads, so the units open when tapped.
        UserInfoConfigs.getInstance().setIsVip(1);
        openTab();
        shown(home, "人教PEP三年级上册", "按题型训练", "按单元训练", "Unit 5 Let's eat!");
        tap(home, "Unit 5 Let's eat!");
        shown(home, "Part A Let's learn", "Part A Let's talk");
        // A second tap on the unit closes it; the title is already shown, so no wait is needed
        // before tapping.
        Exercises.tap(home, "Unit 5 Let's eat!");
        // The lessons leave once the list's animation has run.
        AppRunner.waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so the list's animation moves
            // forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return scrollTo(home, "Part A Let's talk") == null;
        });
    }

    @Test
    public void aTextbookChosenForTheExtensionShowsThere() {
        openTab();
        tap(home, "课外拓展");
        // With no textbook chosen for the extension, the section shows a prompt to choose one.
        shown(home, "还没有选择教材");
        tap(home, "去选择");
        NewChooseTextBookActivity choose = AppRunner.follow(NewChooseTextBookActivity.class);
        shown(choose, "自然拼读", "一级");
        tap(choose, "一级");
        // Choosing a level asks for confirmation in a dialog, and only its OK closes the chooser.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        AppRunner.waitFor(choose::isFinishing);
        shown(home, "自然拼读一级", "Unit 1 Short a");
    }

    @Test
    public void aLessonOpensItsExercises() {
        UserInfoConfigs.getInstance().setIsVip(1);
        openTab();
        tap(home, "Unit 5 Let's eat!");
        tap(home, "Part A Let's learn");
        InteractiveActivity detail = AppRunner.follow(InteractiveActivity.class);
        Intent intent = detail.getIntent();
        // The lesson's id and both display names travel to the exercise screen as intent extras.
        assertEquals("10051", intent.getStringExtra("task_detail.lesson_id"));
        assertEquals("人教PEP 三年级上册-Unit 5 Let's eat!", intent.getStringExtra("task_detail.full_name"));
        assertEquals("Unit 5-Part A Let's learn", intent.getStringExtra("task_detail.title_name"));
        shown(detail, "单词跟读", "句子跟读");
    }

    @Test
    public void aLockedUnitStaysClosedForAPupilWithoutVip() {
        openTab();
        tap(home, "Unit 5 Let's eat!");
        // The VIP flag is left as signIn set it, so the unit answers with the expired-membership
        // toast and its lessons are never listed.
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());
        assertNull(scrollTo(home, "Part A Let's learn"));
    }

    @Test
    public void thePhonicsListsTheVowelsAndTheConsonants() {
        UserInfoConfigs.getInstance().setIsVip(1);
        openTab();
        tap(home, "音标练习");
        shown(home, "前元音", "iː", "æ", "后元音");
        tap(home, "辅音");
        shown(home, "爆破音", "p", "摩擦音");
        // The vowels tab is chosen again before tapping "æ", which is listed there.
        tap(home, "元音");
        tap(home, "æ");
        assertEquals("æ", AppRunner.follow(PronSkillActivity.class).getIntent().getStringExtra("phone_skill.phone"));
    }

    @Test
    public void aWordPractisedFromTheWordPracticeShowsInTheRecordsWithItsScore() throws Exception {
        UserInfoConfigs.getInstance().setIsVip(1);
        openTab();
        tap(home, "单词跟读");
        SynPracticeActivity practice = AppRunner.follow(SynPracticeActivity.class);
        tap(practice, "Unit 5 Let's eat!");
        shown(practice, "Part A Let's learn");
        // Only the lessons with words are listed.
        assertNull(scrollTo(practice, "Part A Let's talk"));
        tap(practice, "Part A Let's learn");
        XSWordActivity word = AppRunner.follow(XSWordActivity.class);
        Exercises.countDown(word);
        shown(word, "apple");
        // The score readAloud returns is looked up later in the records and in the answer details.
        String score = Exercises.readAloud(word);
        word.findViewById(com.galnerex.interactive.R.id.nextTv).performClick();
        XSWordPreviewActivity preview = AppRunner.follow(XSWordPreviewActivity.class);
        preview.findViewById(com.galnerex.interactive.R.id.commitBt).performClick();
        AppRunner.waitFor(preview::isFinishing);

        // The records open from the home's practice tab, which is still showing once the preview
        // has finished.
        tap(home, "练习记录");
        XSPracticeRecordActivity records = AppRunner.follow(XSPracticeRecordActivity.class);
        shown(records, "单词跟读", "人教PEP 三年级上册-Unit 5 Let's eat!", score);
        tap(records, "人教PEP 三年级上册-Unit 5 Let's eat!");
        AnswerDetailsActivity details = AppRunner.follow(AnswerDetailsActivity.class);
        shown(details, "apple", score);
    }
}
