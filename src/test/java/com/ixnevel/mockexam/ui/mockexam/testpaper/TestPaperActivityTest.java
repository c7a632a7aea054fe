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

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An old-format paper from the 模考 tab: the pupil chooses while its questions play, reads after
 * the model and is scored from his voice; the service scores the paper from what he handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPaperActivityTest {

    @Test
    public void aChoiceAndASpokenAnswerAreScoredAndTheServiceHoldsTheScore() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        View list = home.findViewById(R.id.viewPager);
        waitFor(() -> find(list, "广东中考听说模拟卷（一）") != null);
        tap(list, "广东中考听说模拟卷（一）");
        AnswerHomeActivity answerHome = AppRunner.follow(AnswerHomeActivity.class);
        waitFor(() -> texts(answerHome.getWindow().getDecorView()).contains("模仿朗读 · 1 题 · 10 分"));
        AppRunner.speak(true);
        answerHome.findViewById(R.id.id_answer_home_mock).performClick();
        waitFor(() -> AnswerHomeActivity.sTestPaperEntities != null);
        TestPaperActivity paper = AppRunner.follow(TestPaperActivity.class);
        View content = paper.findViewById(R.id.id_tp_content);

        waitFor(() -> find(content, "B. An apple.") != null
                && ((View) find(content, "B. An apple.").getParent()).isEnabled());
        find(content, "B. An apple.").performClick();
        waitFor(() -> texts(content).stream().anyMatch(t -> t.startsWith("得分 ")));
        int score = Integer.parseInt(texts(content).stream().filter(t -> t.startsWith("得分 ")).findFirst().get().substring(3));
        assertTrue(score > 0);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.isFinishing());
        // 5 分 for the right choice, and the read sentence's 10 分 by its score
        String expected = "上次得分 " + format(5 + 10 * score / 100.0);
        waitFor(() -> texts(answerHome.getWindow().getDecorView()).contains(expected));
    }

    private static String format(double score) {
        double rounded = Math.round(score * 10) / 10.0;
        return rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
