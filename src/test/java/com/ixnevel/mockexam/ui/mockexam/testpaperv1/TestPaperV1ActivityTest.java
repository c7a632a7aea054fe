package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A new-format paper opened as homework opens it (the answer-home route): it plays and times
 * itself, the pupil chooses during the answer time, speaks the reading and writes down a word he
 * hears; the service scores the choice and the word he handed in and the reading as the engine
 * scored its recording.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPaperV1ActivityTest {

    @Test
    public void thePaperRunsItselfAndTheChoiceTheReadingAndTheWordHandedInAreScored() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        // Opens the answer home by the same route homework uses; the callback overrides nothing.
        CoreRouter.getInstance().mockExamActivityAnswerHome(home, "30001001", "", "新题型听说卷（一）", true,
                new RouterNavCallback() {
                });
        AnswerHomeActivity answerHome = AppRunner.follow(AnswerHomeActivity.class);
        View summary = answerHome.getWindow().getDecorView();
        waitFor(() -> texts(summary).contains("朗读短文 · 1 题 · 10 分"));
        AppRunner.speak(true);
        answerHome.findViewById(R.id.id_answer_home_mock).performClick();
        TestPaperV1Activity paper = AppRunner.follow(TestPaperV1Activity.class);

        TextView tip = (TextView) paper.findViewById(R.id.id_tp_tip);
        View page = paper.findViewById(R.id.recycler_view);
        // Choices count only during the answer time, so the tap waits for the tip to show it.
        waitFor(() -> tip.getText().toString().startsWith("作答时间"));
        tap(page, "An apple.");
        // the next page's question is written down while its answer time runs
        waitFor(() -> texts(page).stream().anyMatch(t -> t.endsWith("听后记录"))
                && tip.getText().toString().startsWith("作答时间"));
        ((EditText) page.findViewById(R.id.id_et_tp_answer_text)).setText("apple");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(complete.getWindow().getDecorView()).contains("考试完成"));
        complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.isFinishing());
        // the right choice's and the right word's 5 分 each, and the reading's share of its 10 as
        // the engine scored it
        waitFor(() -> texts(summary).stream().anyMatch(t -> t.matches("上次得分 1\\d\\.\\d")));
    }
}
