/*
 * Wraps a TestPaperV1Activity, a String and a CountDownLatchWithTag as a Runnable. Running it
 * hands all three to TestPaperV1Activity._lambda$drawUINoUserInfo$39.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class TestPaperV1Activity$$Lambda$38 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final String arg$2;
    private final CountDownLatchWithTag arg$3;

    private TestPaperV1Activity$$Lambda$38(TestPaperV1Activity testPaperV1Activity, String str, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = str;
        this.arg$3 = countDownLatchWithTag;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, String str, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$38(testPaperV1Activity, str, countDownLatchWithTag);
    }

    @Override
    public void run() {
        // This object never touches the latch itself. It passes on the same reference it was
        // given, so any count-down is decided by the static method and seen by whoever holds that
        // latch.
        TestPaperV1Activity._lambda$drawUINoUserInfo$39(this.arg$1, this.arg$2, this.arg$3);
    }
}
