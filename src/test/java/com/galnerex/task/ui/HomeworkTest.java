/*
 * Tests of the signed-in pupil's homework on the home's first tab, run against a server started
 * before each test and stopped after it. setUp waits until the task list shows its six tasks, and
 * the list is read through texts, which collects only the rows laid out on screen; the tall screen
 * qualifier lets all of them fit. The private helpers chain into each other: startTask taps a
 * task's start button, open follows the task detail to one exercise, choose and complete answer
 * it, handIn submits through the answer menu and returns the score page, and goOn goes back to the
 * task for its next exercise. Records are reached from the tab's tool bar through openRecords.
 */
package com.galnerex.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.Exercises;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.CompleteSentenceActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.server.BackendServer;
import com.galnerex.task.R;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.task.ui.ui.XSWorkRecordActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in pupil's homework, from the home's first tab, with the backend stand-in's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkTest {
    /**
     * Started in setUp after signing in and stopped in tearDown, so each test has its own server.
     */
    private BackendServer server;
    private AppHomeActivity home;
    /**
     * The home's task list, which the tests reread to see tasks leave or come back.
     */
    private RecyclerView tasks;

    @Before
    public void setUp() throws Exception {
        home = Exercises.signIn();
        server = BackendServer.start();
        tasks = (RecyclerView) home.findViewById(R.id.id_task_work_recycle_view);
        // Waiting for all six titles makes every test start from a fully loaded list.
        AppRunner.waitFor(() -> texts(tasks, R.id.id_task_tv_title).size() == 6);
    }

    /**
     * A redo or a task handed in changes the pupil's works on the service: the next test starts
     * from its seed.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomeworkTabListsThePupilsStartedTasksAndAsksANonVipPupilToUpgradeForAPaidOne() {
        assertEquals(Arrays.asList("Unit 1 Hello", "Unit 1 Hello 拓展阅读", "广东中考听说模拟卷（一）", "Unit 3 My Pet",
                "My Weekend", "At the zoo 配音"), texts(tasks, R.id.id_task_tv_title));
        // The second task is paid, so a non-VIP pupil is asked to upgrade instead of starting it.
        assertEquals(Arrays.asList("开始作业", "升级VIP做作业", "开始作业", "开始作业", "开始作业", "开始作业"),
                texts(tasks, R.id.id_task_tv_start_job));
        // Progress counts the rows: the task at position n of six shows "n/6".
        assertEquals(Arrays.asList("1/6", "2/6", "3/6", "4/6", "5/6", "6/6"), texts(tasks, R.id.id_item_task_tv_process));

        tasks.getChildAt(1).findViewById(R.id.id_task_fl_start_job).performClick();
        // Tapping the paid task only toasts, and no task screen opens.
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotStartedTasksOpenByDateAndTellThePupilTheyHaveNotStarted() {
        View banner = home.findViewById(R.id.id_task_not_complete_layout);
        // The not-started banner appears only after the tasks load.
        AppRunner.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.id_task_not_complete_tv).performClick();
        XSTaskNotStartedActivity notStarted = AppRunner.follow(XSTaskNotStartedActivity.class);

        RecyclerView list = (RecyclerView) notStarted.findViewById(R.id.id_task_not_started_rv);
        assertEquals(Arrays.asList("2099-01-05"), texts(list, R.id.id_task_not_started_time_label));
        assertEquals(Arrays.asList("Unit 2 Colours 课文朗读"), texts(list, R.id.id_task_not_started_tv));
        assertEquals(Arrays.asList("截止时间：2099-01-12 20:00:00"), texts(list, R.id.id_task_end_time_tv));
        list.getChildAt(1).performClick();
        // Idling the main looper lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This toast's text lives in its own view, so it is read from id_tv_toast.
        assertEquals("作业还未开始", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.ixnevel.corelib.R.id.id_tv_toast)).getText().toString());
    }

    @Test
    public void eachExerciseOfATaskIsScoredAsItIsHandedInAndTheLastHandsInTheTaskForItsRecord() {
        startTask(home, "Unit 3 My Pet");
        // Each exercise is scored as it is handed in, and goOn waits for that score before going
        // back to the task.
        goOn(choose("完形填空", "has"), "100分");
        goOn(choose("阅读理解", "Tom"), "0分");
        goOn(complete("填空题", "white"), "100分");
        // The last exercise is not followed by goOn: its score page hands in the whole task and
        // offers the record instead.
        ScoreMenuActivity last = complete("翻译", "I has a cat.");
        AppRunner.waitFor(() -> AppRunner.find(last, "0分") != null);
        Exercises.tap(last, "查看作业成绩");

        XSRecordDetailActivity record = AppRunner.follow(XSRecordDetailActivity.class);
        RecyclerView rows = (RecyclerView) record.findViewById(R.id.id_record_word_work_record_rv);
        AppRunner.waitFor(() -> texts(rows, R.id.id_interactive_item_type_title_tv).size() == 4);
        assertEquals(Arrays.asList("完形填空", "阅读理解", "填空题", "翻译"),
                texts(rows, R.id.id_interactive_item_type_title_tv));
        assertEquals(Arrays.asList("100.0分", "0.0分", "100.0分", "0.0分"),
                texts(rows, R.id.id_interactive_item_type_numbers_tv));
        // The four scores 100, 0, 100 and 0 give the 50.0 shown, their mean.
        assertEquals(Arrays.asList("50.0"), texts(rows, R.id.id_record_detail_score));
        // Once handed in, the task leaves the home's list.
        AppRunner.waitFor(() -> !texts(tasks, R.id.id_task_tv_title).contains("Unit 3 My Pet"));
        Exercises.tap(record, "完形填空");
        AnswerDetailsActivity details = AppRunner.follow(AnswerDetailsActivity.class);
        // The answer details show the exercise text together with the pupil's chosen option.
        AppRunner.waitFor(() -> AppRunner.find(details, "Tom 1.has a cat. ") != null);
        assertNotNull(AppRunner.find(details, "我的答案：A"));
    }

    @Test
    public void theRecordsListThePupilsFinishedWorkWithItsScores() {
        RecyclerView records = openRecords();
        // Two finished works, listed newest first by their finish times.
        assertEquals(Arrays.asList("Unit 2 Review", "新题型听说卷（一）"), texts(records, R.id.nameTv));
        assertEquals(Arrays.asList("80分", "18分"), texts(records, R.id.infoTv));
        assertEquals(Arrays.asList("完成时间:2024-08-21 19:32:10", "完成时间:2024-03-01 09:00:00"),
                texts(records, R.id.overTv));
    }

    @Test
    public void aRecordOpensWithTheScoreOfEachExerciseAndTheTeachersComment() {
        // Row 0 is "Unit 2 Review", the record with the teacher's comment.
        openRecords().getChildAt(0).performClick();
        XSRecordDetailActivity detail = AppRunner.follow(XSRecordDetailActivity.class);

        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.id_record_word_work_record_rv);
        AppRunner.waitFor(() -> texts(rows, R.id.id_interactive_item_type_title_tv).size() == 1);
        assertEquals(Arrays.asList("80.0"), texts(rows, R.id.id_record_detail_score));
        assertEquals(Arrays.asList("单项选择"), texts(rows, R.id.id_interactive_item_type_title_tv));
        assertEquals(Arrays.asList("80.0分"), texts(rows, R.id.id_interactive_item_type_numbers_tv));
        assertEquals(Arrays.asList("选择题做得不错，注意时态。"), texts(rows, R.id.id_record_detail_teacher_comment));
        Exercises.tap(detail, "单项选择");
        AnswerDetailsActivity details = AppRunner.follow(AnswerDetailsActivity.class);
        AppRunner.waitFor(() -> Exercises.scrollTo(details, "我的答案：B") != null);
    }

    @Test
    public void redoingARecordOpensItsTaskAndPutsItBackAmongTheTasks() {
        openRecords().getChildAt(0).performClick();
        XSRecordDetailActivity detail = AppRunner.follow(XSRecordDetailActivity.class);
        SToolBar bar = (SToolBar) detail.findViewById(R.id.id_record_word_toolbar);
        // The redo button shows only after the record has loaded, so it is waited for before the
        // click.
        AppRunner.waitFor(() -> bar.getRightView().getVisibility() == View.VISIBLE);
        bar.getRightView().performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();

        InteractiveActivity task = AppRunner.follow(InteractiveActivity.class);
        // The redo opens the task with the record's result id, 7102.
        assertEquals("7102", task.getIntent().getStringExtra("task_detail.result_id"));
        AppRunner.waitFor(() -> AppRunner.find(task, "单项选择") != null);
        // The redone work appears again among the home's tasks.
        AppRunner.waitFor(() -> texts(tasks, R.id.id_task_tv_title).contains("Unit 2 Review"));
    }

    /**
     * Taps 开始作业 of the homework tab's task with this title.
     */
    public static void startTask(Activity home, String title) {
        // A one-element array lets the lambda hand the found view out of the wait.
        TextView[] shown = new TextView[1];
        AppRunner.waitFor(() -> (shown[0] = Exercises.scrollTo(home, title)) != null);
        View row = shown[0];
        // The text view sits inside the task row; climbing parents until a view holds the start
        // button reaches that row, so the right task's button is clicked.
        while (row.findViewById(R.id.id_task_fl_start_job) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.id_task_fl_start_job).performClick();
    }

    /**
     * Opens an exercise of the task detail that shows next.
     */
    private static <T extends Activity> T open(String exercise, Class<T> screen) {
        // The task detail is followed first, and the exercise is tapped only once its title can be
        // scrolled to.
        InteractiveActivity task = AppRunner.follow(InteractiveActivity.class);
        AppRunner.waitFor(() -> Exercises.scrollTo(task, exercise) != null);
        Exercises.tap(task, exercise);
        return AppRunner.follow(screen);
    }

    /**
     * Picks the option in the exercise and hands it in; the score page.
     */
    private static ScoreMenuActivity choose(String exercise, String option) {
        ChooseAnswerActivity choice = open(exercise, ChooseAnswerActivity.class);
        // The option is tapped only once it is shown.
        AppRunner.waitFor(() -> AppRunner.find(choice, option) != null);
        Exercises.tap(choice, option);
        Exercises.later();
        choice.findViewById(com.galnerex.interactive.R.id.id_interactive_choose_answer_btn_submit).performClick();
        return handIn();
    }

    /**
     * Writes the text into the exercise's blank and hands it in; the score page.
     */
    private static ScoreMenuActivity complete(String exercise, String text) {
        CompleteSentenceActivity blank = open(exercise, CompleteSentenceActivity.class);
        // The input is set only once the blank has been laid out.
        AppRunner.waitFor(() -> blank.findViewById(com.galnerex.interactive.R.id.id_et_input) != null);
        ((EditText) blank.findViewById(com.galnerex.interactive.R.id.id_et_input)).setText(text);
        Exercises.later();
        blank.findViewById(com.galnerex.interactive.R.id.id_interactive_btn_submit).performClick();
        return handIn();
    }

    /**
     * Handing in passes through the answer menu, whose submit leads to the score page returned
     * here.
     */
    private static ScoreMenuActivity handIn() {
        AnswerMenuActivity menu = AppRunner.follow(AnswerMenuActivity.class);
        Exercises.later();
        menu.findViewById(com.galnerex.interactive.R.id.id_interactive_answer_menu_btn_submit).performClick();
        return AppRunner.follow(ScoreMenuActivity.class);
    }

    /**
     * Once the score page shows the score, goes on to the task's other exercises.
     */
    private static void goOn(ScoreMenuActivity score, String shown) {
        // The continue button is pressed only once the expected score shows, so the next exercise
        // opens after this one was scored.
        AppRunner.waitFor(() -> AppRunner.find(score, shown) != null);
        Exercises.later();
        score.findViewById(com.galnerex.interactive.R.id.id_score_tv_continue).performClick();
    }

    /**
     * Opens the records from the home's tool bar; their list once it shows.
     */
    private RecyclerView openRecords() {
        ((SToolBar) home.findViewById(R.id.id_task_work_tool_bar)).getRightView().performClick();
        XSWorkRecordActivity records = AppRunner.follow(XSWorkRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.id_work_record_rv);
        // Both records are waited for, so callers can tap row 0 at once.
        AppRunner.waitFor(() -> texts(list, R.id.nameTv).size() == 2);
        return list;
    }

    /**
     * The texts of this view in the list's laid-out rows.
     */
    static List<String> texts(RecyclerView list, int id) {
        // Idling 100 ms first lets pending layout and data run, so the rows read are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, and rows without the id are skipped, so a list can
            // give fewer texts than it has items.
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
