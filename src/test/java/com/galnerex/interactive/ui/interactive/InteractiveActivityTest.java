package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.galnerex.interactive.Exercises.REVIEW;
import static com.galnerex.interactive.Exercises.TASK;
import static com.galnerex.interactive.Exercises.openItem;
import static com.galnerex.interactive.Exercises.savedAnswers;
import static com.galnerex.interactive.Exercises.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galnerex.caidou.AppRunner;
import com.galnerex.interactive.Exercises;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exercises of a task, opened from its detail as the pupil does, and what reaches the service.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {

    /** Waits until the service holds one answer of this type and returns it. */
    private static JSONObject saved(String task, String category) throws Exception {
        AppRunner.waitFor(() -> savedAnswers(task, category).length() == 1);
        return savedAnswers(task, category).getJSONObject(0);
    }

    private static void waitForText(Activity screen, String text) {
        AppRunner.waitFor(() -> find(screen, text) != null);
    }

    /** Opens the task's single choice, picks "Red" and goes on. */
    private static void chooseRed(String task) throws Exception {
        ChooseAnswerActivity choice = openItem(task, "单项选择", ChooseAnswerActivity.class);
        waitForText(choice, "Red");
        tap(choice, "Red");
        Exercises.later();
        choice.findViewById(R.id.id_interactive_choose_answer_btn_submit).performClick();
    }

    @Test
    public void theTaskDetailListsTheTasksExercises() throws Exception {
        InteractiveActivity detail = Exercises.openTask(TASK, "单词跟读");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("Unit 1 Hello", "共1个单词", "共1个句子")));
        assertNotNull(Exercises.scrollTo(detail, "开放问题"));
    }

    @Test
    public void aWordReadAloudIsScoredAndSavedToTheService() throws Exception {
        XSWordActivity word = openItem(TASK, "单词跟读", XSWordActivity.class);
        assertTrue(texts(word).contains("apple"));
        AppRunner.speak(true);
        word.findViewById(R.id.recordRp).performClick();
        assertTrue(AppRunner.heard(0.8, 30_000));
        word.findViewById(R.id.recordRp).performClick();
        AppRunner.waitFor(() -> texts(word).stream().anyMatch(t -> t.matches("[1-9]\\d*分")));
        JSONObject answer = saved(TASK, "1");
        assertEquals("1101", answer.getString("content_id"));
        assertTrue(answer.getInt("score") > 0);
        assertEquals("apple", answer.getJSONObject("quality").getJSONObject("params")
                .getJSONObject("request").getString("refText"));
    }

    @Test
    public void aDictatedWordIsSavedToTheService() throws Exception {
        XSDictationActivity dictation = openItem(TASK, "单词听写", XSDictationActivity.class);
        ((EditText) dictation.findViewById(R.id.answerEd)).setText("book");
        dictation.findViewById(R.id.nextBt).performClick();
        assertEquals("book", saved(TASK, "20").getString("result"));
    }

    @Test
    public void theRolePlayShowsItsDialogue() throws Exception {
        RolePlayActivity rolePlay = openItem(TASK, "角色扮演", RolePlayActivity.class);
        waitForText(rolePlay, "Hello, I am Tom.");
    }

    @Test
    public void aCompletedSentenceIsSavedToTheService() throws Exception {
        CompleteSentenceActivity completion = openItem(TASK, "完成句子", CompleteSentenceActivity.class);
        AppRunner.waitFor(() -> completion.findViewById(R.id.id_et_input) != null);
        ((EditText) completion.findViewById(R.id.id_et_input)).setText("am");
        Exercises.later();
        completion.findViewById(R.id.id_interactive_btn_submit).performClick();
        assertEquals("am", saved(TASK, "181").getString("result"));
    }

    @Test
    public void anOpenAnswerIsSavedToTheService() throws Exception {
        OpenQuestionActivity open = openItem(TASK, "开放问题", OpenQuestionActivity.class);
        waitForText(open, "Tell us about your family.");
        ((EditText) open.findViewById(R.id.inputEt)).setText("We are four.");
        open.findViewById(R.id.nextTv).performClick();
        assertEquals("We are four.", saved(TASK, "200").getString("result"));
    }

    @Test
    public void theChosenOptionIsSavedAndTheAnswerMenuSubmitsTheItemWhoseDetailsThenShowTheAnswers() throws Exception {
        chooseRed(REVIEW);
        assertEquals("18011", saved(REVIEW, "180").getString("result"));
        AnswerMenuActivity menu = AppRunner.follow(AnswerMenuActivity.class);
        Exercises.later();
        menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        ScoreMenuActivity score = AppRunner.follow(ScoreMenuActivity.class);
        waitForText(score, "100分");

        AnswerDetailsActivity details = openItem(REVIEW, "单项选择", AnswerDetailsActivity.class);
        waitForText(details, "正确答案：A");
        assertNotNull(find(details, "我的答案：A"));
    }

    @Test
    public void aPronunciationSkillShowsItsPhraseAndSentence() throws Exception {
        Exercises.signIn();
        CoreRouter.getInstance().jumpToPhoneSkill("æ");
        PronSkillActivity skill = AppRunner.follow(PronSkillActivity.class);
        waitForText(skill, "The cat has an apple.");
        assertNotNull(find(skill, "a black cat"));
    }
}
