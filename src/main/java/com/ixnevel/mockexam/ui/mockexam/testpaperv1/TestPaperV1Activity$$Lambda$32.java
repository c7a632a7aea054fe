/*
 * A Runnable carrying the activity and a CountDownLatchWithTag, both handed to the static helper
 * _lambda$drawUIPaperSubmitFailed$33 when run; the latch is shared with its creator, not copied.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class TestPaperV1Activity$$Lambda$32 implements Runnable {
    private final TestPaperV1Activity arg$1;
    /**
     * This is the same latch reference the caller holds, so anything the helper does to it is
     * visible to the caller too.
     */
    private final CountDownLatchWithTag arg$2;

    private TestPaperV1Activity$$Lambda$32(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = countDownLatchWithTag;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$32(testPaperV1Activity, countDownLatchWithTag);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIPaperSubmitFailed$33(this.arg$1, this.arg$2);
    }
}
