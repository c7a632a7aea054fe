/*
 * A dialog button listener that holds an activity and a CountDownLatchWithTag. A press forwards
 * them, with the dialog and the button index, to TestPaperV1Activity._lambda$null$32.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class TestPaperV1Activity$$Lambda$47 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private TestPaperV1Activity$$Lambda$47(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        // The same latch object the creator passed is kept, so counting it down here releases that
        // creator's waiters.
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$47(testPaperV1Activity, countDownLatchWithTag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The argument order is activity, latch, dialog, button index, as expected by
        // _lambda$null$32.
        TestPaperV1Activity._lambda$null$32(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
