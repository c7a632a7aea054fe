package com.ixnevel.mockexam.ui.mockexam;

import static com.galnerex.caidou.AppRunner.find;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;

import android.view.View;

import com.galnerex.caidou.AppRunner;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A paper whose answers could not be uploaded, kept as the paper screen keeps it: the pending
 * upload screen (opened by its route) lists it, uploads it again on the pupil's tap and closes
 * once nothing is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingeUploadActivityTest {

    @Test
    public void aPendingPaperIsUploadedAgainAndTheScreenClosesWhenNoneIsLeft() throws Exception {
        ExamRunner.mockTab();
        EvalHelper.EvalParamsEntity answer = EvalHelper.EvalParamsEntity.createSubmitTask(
                Collections.singletonMap("answer[q201]", "A"), "60", "1", "t902", "r902", "", "", "");
        answer.setLastQuestion(true);
        MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication())
                .saveMockData("t902", "r902", "听力专项训练（一）", "2024-03-03 09:00:00", Collections.singletonList(answer));

        CoreRouter.getInstance().mockExamActivityPendingUpload();
        PendingeUploadActivity pending = AppRunner.follow(PendingeUploadActivity.class);
        View list = pending.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "听力专项训练（一）") != null);
        tap(list, "重新上传");
        waitFor(pending::isFinishing);
    }
}
