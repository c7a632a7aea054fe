/*
 * A Runnable capturing the activity, a list and a flag; when run, it forwards all three to the
 * static helper _lambda$drawOnePaperOnView$20.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import java.util.ArrayList;

final class TestPaperV1Activity$$Lambda$21 implements Runnable {
    private final TestPaperV1Activity arg$1;
    /**
     * Only the reference is stored, so the helper sees the same list object the caller passed,
     * including any changes made to it after capture.
     */
    private final ArrayList arg$2;
    /**
     * Fixed at construction and passed through to the helper unchanged.
     */
    private final boolean arg$3;

    private TestPaperV1Activity$$Lambda$21(TestPaperV1Activity testPaperV1Activity, ArrayList arrayList, boolean z) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = arrayList;
        this.arg$3 = z;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, ArrayList arrayList, boolean z) {
        return new TestPaperV1Activity$$Lambda$21(testPaperV1Activity, arrayList, z);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawOnePaperOnView$20(this.arg$1, this.arg$2, this.arg$3);
    }
}
