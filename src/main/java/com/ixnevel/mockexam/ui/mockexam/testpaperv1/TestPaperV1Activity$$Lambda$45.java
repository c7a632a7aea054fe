/*
 * A dialog button listener that holds an activity and a CountDownLatchWithTag. It has the same
 * shape as the listeners in Lambda$46 and Lambda$47, but targets
 * TestPaperV1Activity._lambda$null$38.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class TestPaperV1Activity$$Lambda$45 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private TestPaperV1Activity$$Lambda$45(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        // The latch reference is stored, not copied, so the handler acts on the very latch the
        // creator may be waiting on.
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$45(testPaperV1Activity, countDownLatchWithTag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The argument order is activity, latch, dialog, button index, and the target signature
        // must match it.
        TestPaperV1Activity._lambda$null$38(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
