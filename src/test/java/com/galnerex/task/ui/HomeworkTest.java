package com.galnerex.task.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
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
@Config(qualifiers = "h1000dp")
public class HomeworkTest {
    private BackendServer server;
    private AppHomeActivity home;
    private RecyclerView tasks;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.prepare();
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        home = AppRunner.follow(AppHomeActivity.class);
        tasks = (RecyclerView) home.findViewById(R.id.id_task_work_recycle_view);
        AppRunner.waitFor(() -> texts(tasks, R.id.id_task_tv_title).size() == 3);
    }

    /**
     * A redo changes the pupil's works on the service: the next test starts from its seed.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomeworkTabListsThePupilsStartedTasksAndAsksANonVipPupilToUpgradeForAPaidOne() {
        assertEquals(Arrays.asList("Unit 1 Hello", "Unit 1 Hello 拓展阅读", "广东中考听说模拟卷（一）"),
                texts(tasks, R.id.id_task_tv_title));
        assertEquals(Arrays.asList("开始作业", "升级VIP做作业", "开始作业"), texts(tasks, R.id.id_task_tv_start_job));
        assertEquals(Arrays.asList("1/3", "2/3", "3/3"), texts(tasks, R.id.id_item_task_tv_process));

        tasks.getChildAt(1).findViewById(R.id.id_task_fl_start_job).performClick();
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotStartedTasksOpenByDateAndTellThePupilTheyHaveNotStarted() {
        View banner = home.findViewById(R.id.id_task_not_complete_layout);
        AppRunner.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.id_task_not_complete_tv).performClick();
        XSTaskNotStartedActivity notStarted = AppRunner.follow(XSTaskNotStartedActivity.class);

        RecyclerView list = (RecyclerView) notStarted.findViewById(R.id.id_task_not_started_rv);
        assertEquals(Arrays.asList("2099-01-05"), texts(list, R.id.id_task_not_started_time_label));
        assertEquals(Arrays.asList("Unit 2 Colours 课文朗读"), texts(list, R.id.id_task_not_started_tv));
        assertEquals(Arrays.asList("截止时间：2099-01-12 20:00:00"), texts(list, R.id.id_task_end_time_tv));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("作业还未开始", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.ixnevel.corelib.R.id.id_tv_toast)).getText().toString());
    }

    @Test
    public void aTaskOpensItsDetailAndOnceSubmittedLeavesTheTasksForItsRecord() {
        tasks.getChildAt(0).findViewById(R.id.id_task_fl_start_job).performClick();
        InteractiveActivity task = AppRunner.follow(InteractiveActivity.class);
        assertEquals("7101", task.getIntent().getStringExtra("task_detail.result_id"));
        AppRunner.waitFor(() -> AppRunner.find(task, "单词跟读") != null);
        task.findViewById(com.galnerex.interactive.R.id.id_interactive_btn_submit).performClick();

        XSRecordDetailActivity record = AppRunner.follow(XSRecordDetailActivity.class);
        assertEquals("7101", record.getIntent().getStringExtra("task_detail.result_id"));
        RecyclerView rows = (RecyclerView) record.findViewById(R.id.id_record_word_work_record_rv);
        AppRunner.waitFor(() -> texts(rows, R.id.id_interactive_item_type_title_tv).contains("单词跟读"));
        AppRunner.waitFor(() -> !texts(tasks, R.id.id_task_tv_title).contains("Unit 1 Hello"));
    }

    @Test
    public void theRecordsListThePupilsFinishedWorkWithItsScores() {
        RecyclerView records = openRecords();
        assertEquals(Arrays.asList("Unit 2 Review", "新题型听说卷（一）"), texts(records, R.id.nameTv));
        assertEquals(Arrays.asList("80分", "18分"), texts(records, R.id.infoTv));
        assertEquals(Arrays.asList("完成时间:2024-08-21 19:32:10", "完成时间:2024-03-01 09:00:00"),
                texts(records, R.id.overTv));
    }

    @Test
    public void aRecordOpensWithTheScoreOfEachExerciseAndTheTeachersComment() {
        openRecords().getChildAt(0).performClick();
        XSRecordDetailActivity detail = AppRunner.follow(XSRecordDetailActivity.class);

        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.id_record_word_work_record_rv);
        AppRunner.waitFor(() -> texts(rows, R.id.id_interactive_item_type_title_tv).size() == 1);
        assertEquals(Arrays.asList("80.0"), texts(rows, R.id.id_record_detail_score));
        assertEquals(Arrays.asList("单项选择"), texts(rows, R.id.id_interactive_item_type_title_tv));
        assertEquals(Arrays.asList("80.0分"), texts(rows, R.id.id_interactive_item_type_numbers_tv));
        assertEquals(Arrays.asList("选择题做得不错，注意时态。"), texts(rows, R.id.id_record_detail_teacher_comment));
    }

    @Test
    public void redoingARecordOpensItsTaskAndPutsItBackAmongTheTasks() {
        openRecords().getChildAt(0).performClick();
        XSRecordDetailActivity detail = AppRunner.follow(XSRecordDetailActivity.class);
        SToolBar bar = (SToolBar) detail.findViewById(R.id.id_record_word_toolbar);
        AppRunner.waitFor(() -> bar.getRightView().getVisibility() == View.VISIBLE);
        bar.getRightView().performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();

        InteractiveActivity task = AppRunner.follow(InteractiveActivity.class);
        assertEquals("7102", task.getIntent().getStringExtra("task_detail.result_id"));
        AppRunner.waitFor(() -> AppRunner.find(task, "单项选择") != null);
        AppRunner.waitFor(() -> texts(tasks, R.id.id_task_tv_title).contains("Unit 2 Review"));
    }

    /**
     * Opens the records from the home's tool bar; their list once it shows.
     */
    private RecyclerView openRecords() {
        ((SToolBar) home.findViewById(R.id.id_task_work_tool_bar)).getRightView().performClick();
        XSWorkRecordActivity records = AppRunner.follow(XSWorkRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.id_work_record_rv);
        AppRunner.waitFor(() -> texts(list, R.id.nameTv).size() == 2);
        return list;
    }

    /**
     * The texts of this view in the list's laid-out rows.
     */
    static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
