package com.ixnevel.mockexam.ui.mockexam.testpaper;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An old-format paper from the 模考 tab, one part of each kind its screen runs: the pupil chooses
 * while the questions play, and reads after the model, answers what he hears, answers in a scene,
 * speaks his choices, talks about a picture and retells; each spoken answer is scored from his
 * voice, and his report counts every part.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPaperActivityTest {

    /**
     * Each spoken part must report a score above zero out of 10.
     */
    private static final String[] SPOKEN = {"模仿朗读", "听后回答", "情景问答", "听后选择（口答）", "听后选择（逐题口答）",
            "看图说话", "信息转述"};

    @Test
    public void everyPartIsPlayedAnsweredScoredAndCountedInTheReport() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        AnswerHomeActivity answerHome = ExamRunner.openPaper(home, "广东中考听说模拟卷（一）", "信息转述 · 1 题 · 10 分");
        AppRunner.speak(true);
        answerHome.findViewById(R.id.id_answer_home_mock).performClick();
        // The paper screen reads this static list, so it must be filled before that screen is
        // followed.
        waitFor(() -> AnswerHomeActivity.sTestPaperEntities != null);
        TestPaperActivity paper = AppRunner.follow(TestPaperActivity.class);
        View content = paper.findViewById(R.id.id_tp_content);

        // The choice counts only once its option is enabled, which is while the questions play.
        waitFor(() -> find(content, "B. An apple.") != null
                && ((View) find(content, "B. An apple.").getParent()).isEnabled());
        find(content, "B. An apple.").performClick();
        // The paper runs itself through one choice part and seven spoken parts, 8 headings in all.
        // Each heading is waited for in turn.
        for (String part : new String[]{"二、", "三、", "四、", "五、", "六、", "七、", "八、"}) {
            waitFor(() -> texts(content).stream().anyMatch(t -> t.startsWith(part)));
        }

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the completion dialog closes the paper screen.
        complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.isFinishing());
        waitFor(() -> texts(answerHome.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("上次得分 ")));

        ((SToolBar) home.findViewById(R.id.id_mock_exam_tool_bar)).getRightView().performClick();
        MockExamRecordsActivity records = AppRunner.follow(MockExamRecordsActivity.class);
        // The pager's first page lists the handed-in papers.
        View completed = ((ViewGroup) records.findViewById(R.id.viewPager)).getChildAt(0);
        waitFor(() -> find(completed, "广东中考听说模拟卷（一）") != null);
        tap(completed, "广东中考听说模拟卷（一）");
        View report = AppRunner.follow(SchoolReportActivity.class).getWindow().getDecorView();
        // Only one choice was tapped, which is right and earns 5 of that part's 10.
        waitFor(() -> find(report, "听后选择：5 / 10 分") != null);
        List<String> shown = texts(report);
        // the right choice's 5 分, and every spoken part scored from the voice
        for (String part : SPOKEN) {
            // The score must start with a digit from 1 to 9: "7.5" and "10" pass, while "0" and
            // "0.5" fail.
            assertTrue(part, shown.stream().anyMatch(t -> t.matches(part + "：[1-9][0-9.]* / 10 分")));
        }
    }
}
