/*
 * Drives the exercise screens of one task under Robolectric the way a pupil would, opening each
 * item through the Exercises helpers and checking what the service stored. Each test acts on a
 * screen, then polls through AppRunner.waitFor until either a text appears or the service holds
 * the answer, read back with savedAnswers by task and category string. Screen changes are followed
 * with AppRunner.follow, so a test keeps hold of whichever activity a click opened. Before every
 * click that hands an answer in, the tests call Exercises.later(). Items that were already
 * submitted open AnswerDetailsActivity instead of their exercise.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.galnerex.interactive.Exercises.TASK;
import static com.galnerex.interactive.Exercises.openItem;
import static com.galnerex.interactive.Exercises.savedAnswers;
import static com.galnerex.interactive.Exercises.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.galnerex.caidou.AppRunner;
import com.galnerex.interactive.Exercises;
import com.galnerex.interactive.R;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The exercises of a task, opened from its detail as the pupil does, and what reaches the service.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {

    /** Waits until the service holds one answer of this type and returns it. */
    private static JSONObject saved(String task, String category) throws Exception {
        // The condition asks for exactly one stored answer, so a duplicate save keeps this wait
        // from being met instead of letting it pass with the first entry.
        AppRunner.waitFor(() -> savedAnswers(task, category).length() == 1);
        return savedAnswers(task, category).getJSONObject(0);
    }

    /**
     * find returns null until a view shows the text, so this polls until content that loads after
     * the screen opens is drawn.
     */
    private static void waitForText(Activity screen, String text) {
        AppRunner.waitFor(() -> find(screen, text) != null);
    }

    /** Opens the task's single choice, picks "Red" and goes on. */
    private static void chooseRed(String task) throws Exception {
        // The options may not be drawn when the activity opens, so the tap waits for "Red" to be
        // on screen first.
        ChooseAnswerActivity choice = openItem(task, "单项选择", ChooseAnswerActivity.class);
        waitForText(choice, "Red");
        tap(choice, "Red");
        Exercises.later();
        choice.findViewById(R.id.id_interactive_choose_answer_btn_submit).performClick();
    }

    /** Taps the screen's button that hands the exercise in, and follows to the score it opens. */
    private static ScoreMenuActivity submit(Activity screen, int button) {
        // Different screens hand in with different buttons, so the caller passes the id; every one
        // of them leads to ScoreMenuActivity.
        Exercises.later();
        screen.findViewById(button).performClick();
        return AppRunner.follow(ScoreMenuActivity.class);
    }

    @Test
    public void theTaskDetailListsTheTasksExercises() throws Exception {
        InteractiveActivity detail = Exercises.openTask(TASK, "单词跟读");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("Unit 1 Hello", "共1个单词", "共1个句子")));
        // This item is found through scrollTo rather than texts, since it may lie outside the
        // list's first screenful.
        assertNotNull(Exercises.scrollTo(detail, "开放问题"));
    }

    @Test
    public void aWordStaysUntilReadAloudThenIsScoredAndSavedAndItsWeakSoundsOpenTheirPronunciationSkill() throws Exception {
        XSWordActivity word = openItem(TASK, "单词跟读", XSWordActivity.class);
        Exercises.countDown(word);
        assertTrue(texts(word).contains("apple"));
        // Next before any reading saves nothing and leaves the word on screen.
        Exercises.later();
        word.findViewById(R.id.nextTv).performClick();
        assertTrue(texts(word).contains("apple"));
        // Only a reading produces the saved answer; until then the wait in saved keeps polling.
        Exercises.readAloud(word);
        JSONObject answer = saved(TASK, "1");
        // The stored answer carries the item's content id, its score and the scoring request,
        // whose refText must be the word that was shown.
        assertEquals("1101", answer.getString("content_id"));
        assertTrue(answer.getInt("score") > 0);
        assertEquals("apple", answer.getJSONObject("quality").getJSONObject("params")
                .getJSONObject("request").getString("refText"));

        tap(word, "发音技巧");
        PronSkillActivity skill = AppRunner.follow(PronSkillActivity.class);
        waitForText(skill, "apple");
        // A weak sound appears as one of the word's sounds in square brackets, for example "[p]".
        assertTrue(texts(skill).stream().anyMatch(t -> t.matches("\\[(æ|p|l)]")));
    }

    @Test
    public void aSentenceReadAloudIsScoredAndSavedToTheService() throws Exception {
        XSSentenceActivity sentence = openItem(TASK, "句子跟读", XSSentenceActivity.class);
        Exercises.countDown(sentence);
        Exercises.readAloud(sentence);
        assertTrue(saved(TASK, "2").getInt("score") > 0);
    }

    @Test
    public void aTextReadAloudAfterItsModelReadingIsScoredSavedPreviewedAndHandedInWithItsScoreInTheDetails() throws Exception {
        XSTextActivity text = openItem(TASK, "课文朗读", XSTextActivity.class);
        // The phone knows how long the model reading it downloaded lasts, and its screen keeps
        // time with the clock.
        String path = FileUtil.getAudioPath("files/word_apple.wav");
        AudioFileFormat model = AudioSystem.getAudioFileFormat(new File(path));
        // The length is frames divided by frame rate, in milliseconds; for example 8000 frames at
        // 16000 frames per second give 1000 * 8000 / 16000 = 500 ms, so the retriever reports
        // "500".
        long millis = (long) (1000 * model.getFrameLength() / model.getFormat().getFrameRate());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // While the choreographer is paused, frames advance only as Exercises.elapse moves the
        // clock; it is resumed below once the reading is done.
        ShadowChoreographer.setPaused(true);
        AppRunner.speak(true);
        tap(text, "开始朗读");
        // Moving the clock one second past the model reading's length lets it finish before the
        // pupil's reading is expected.
        Exercises.elapse(Duration.ofMillis(millis).plusSeconds(1));
        assertTrue(AppRunner.heard(3, 30_000));
        Exercises.elapse(Duration.ofSeconds(4));
        ShadowChoreographer.setPaused(false);
        // The score is kept so the details page can later be checked for the same number followed
        // by "分".
        int points = saved(TASK, "3").getInt("score");
        assertTrue(points > 0);
        submit(AppRunner.follow(XSTextPreviewActivity.class), R.id.commitBt);
        // Reopening the item after hand-in lands on its details, which must show the score that
        // was saved.
        waitForText(openItem(TASK, "课文朗读", AnswerDetailsActivity.class), points + "分");
    }

    @Test
    public void aMisspeltDictatedWordIsSavedAndScoredLow() throws Exception {
        XSDictationActivity dictation = openItem(TASK, "单词听写", XSDictationActivity.class);
        Exercises.countDown(dictation);
        ((EditText) dictation.findViewById(R.id.answerEd)).setText("bok");
        dictation.findViewById(R.id.nextBt).performClick();
        assertEquals("bok", saved(TASK, "20").getString("result"));
        ScoreMenuActivity score = submit(AppRunner.follow(XSDictationPreviewActivity.class), R.id.commitBt);
        waitForText(score, "0分");
        assertNotNull(find(score, "继续加油"));
    }

    @Test
    public void theRolePlayShowsItsDialogue() throws Exception {
        RolePlayActivity rolePlay = openItem(TASK, "角色扮演", RolePlayActivity.class);
        waitForText(rolePlay, "Hello, I am Tom.");
    }

    @Test
    public void aCompletedSentenceIsSavedToTheService() throws Exception {
        CompleteSentenceActivity completion = openItem(TASK, "完成句子", CompleteSentenceActivity.class);
        // The input field is created after the item loads, so the test waits for it before typing.
        AppRunner.waitFor(() -> completion.findViewById(R.id.id_et_input) != null);
        ((EditText) completion.findViewById(R.id.id_et_input)).setText("am");
        Exercises.later();
        completion.findViewById(R.id.id_interactive_btn_submit).performClick();
        assertEquals("am", saved(TASK, "181").getString("result"));
    }

    @Test
    public void anOpenAnswerIsSavedAndHandedInForItsRecordWhereItWaitsForItsMarking() throws Exception {
        OpenQuestionActivity open = openItem(TASK, "开放问题", OpenQuestionActivity.class);
        waitForText(open, "Tell us about your family.");
        ((EditText) open.findViewById(R.id.inputEt)).setText("We are four.");
        open.findViewById(R.id.nextTv).performClick();
        assertEquals("We are four.", saved(TASK, "200").getString("result"));
        // An open answer leads to the answer menu, and handing that in opens the task's record
        // rather than a score.
        AnswerMenuActivity menu = AppRunner.follow(AnswerMenuActivity.class);
        Exercises.later();
        menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        XSRecordDetailActivity record = AppRunner.follow(XSRecordDetailActivity.class);
        AppRunner.waitFor(() -> Exercises.scrollTo(record, "开放问题") != null);
        // The record shows the open item as waiting for marking, and tapping it opens the pupil's
        // own answer.
        assertNotNull(find(record, "待批改"));
        tap(record, "开放问题");
        AnswerDetailsActivity details = AppRunner.follow(AnswerDetailsActivity.class);
        waitForText(details, "We are four.");
        assertNotNull(find(details, "我的答案："));
    }

    @Test
    public void theChosenOptionIsSavedAndTheAnswerMenuSubmitsTheItemWhoseDetailsThenShowTheAnswers() throws Exception {
        chooseRed(TASK);
        // The result holds the stored value for the chosen option, compared as the exact string.
        assertEquals("18011", saved(TASK, "180").getString("result"));
        ScoreMenuActivity score = submit(AppRunner.follow(AnswerMenuActivity.class), R.id.id_interactive_answer_menu_btn_submit);
        waitForText(score, "100分");
        assertNotNull(find(score, "太棒了"));
        // The answer menu's loading stops once the score shows.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        // Once handed in, the same item opens its details, which list both the correct answer and
        // the pupil's choice.
        AnswerDetailsActivity details = openItem(TASK, "单项选择", AnswerDetailsActivity.class);
        waitForText(details, "正确答案：A");
        assertNotNull(find(details, "我的答案：A"));
    }
}
