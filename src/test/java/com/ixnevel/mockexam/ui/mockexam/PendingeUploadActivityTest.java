package com.ixnevel.mockexam.ui.mockexam;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.galnerex.caidou.AppRunner;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A paper opened from the 模考 tab whose answers cannot reach the service: after three tries the
 * paper screen keeps them as a pending upload, listed with its name and (the list holding none)
 * an empty created time; once the service is back, the pupil's tap uploads them again and the
 * screen closes when nothing is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingeUploadActivityTest {

    @Test
    public void answersThatCouldNotBeHandedInWaitAndAreUploadedAgain() throws Exception {
        AnswerHomeActivity answerHome = ExamRunner.openPaper(ExamRunner.mockTab(), "新题型听说卷（一）", "朗读短文 · 1 题 · 10 分");
        answerHome.findViewById(R.id.id_answer_home_mock).performClick();
        AppRunner.follow(TestPaperV1Activity.class);

        // the service goes out of reach: its address and the one the app checks it by
        String service = BuildConfigs.getInstance().getNativeUrl2();
        // Both addresses are saved so the service can be put back later.
        String appInfo = System.getProperty("app.info.url");
        // Nothing answers at this local port, so every request fails.
        BuildConfigs.getInstance().setNativeUrl2("http://127.0.0.1:1/");
        BuildConfigs.getInstance().setApiSwitchedHost(true);
        System.setProperty("app.info.url", "http://127.0.0.1:1/");
        // The dialog offering 去上传 comes only after the tries to hand in have failed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "去上传") != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PendingeUploadActivity pending = AppRunner.follow(PendingeUploadActivity.class);
        View pendingList = pending.findViewById(R.id.recycler_view);
        waitFor(() -> find(pendingList, "新题型听说卷（一）") != null);
        // The list holds no created time for the paper, so the label is shown with nothing after
        // it.
        assertTrue(texts(pendingList).contains("发布时间: "));

        // The addresses are put back before the tap, so the retried upload reaches the service.
        BuildConfigs.getInstance().setNativeUrl2(service);
        BuildConfigs.getInstance().setApiSwitchedHost(true);
        System.setProperty("app.info.url", appInfo);
        tap(pendingList, "重新上传");
        // The screen finishes once nothing is left to upload.
        waitFor(pending::isFinishing);
    }
}
