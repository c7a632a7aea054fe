/*
 * A dialog button listener that holds an activity and a CountDownLatchWithTag. A press forwards
 * them, with the dialog and the button index, to TestPaperV1Activity._lambda$null$31.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class TestPaperV1Activity$$Lambda$46 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private TestPaperV1Activity$$Lambda$46(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        // The latch is kept by reference, so anything the static method does to it is visible to
        // every other holder of that latch.
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$46(testPaperV1Activity, countDownLatchWithTag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This differs from Lambda$45 and Lambda$47 only in the target method, so swapping
        // factories changes which handler runs.
        TestPaperV1Activity._lambda$null$31(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
