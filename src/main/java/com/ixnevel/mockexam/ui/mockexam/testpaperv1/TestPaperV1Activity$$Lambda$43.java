/*
 * A DialogInterface.OnDismissListener bound to the activity. On dismissal it passes the activity
 * and the dismissed dialog to TestPaperV1Activity._lambda$null$41.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$43 implements DialogInterface.OnDismissListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$43(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnDismissListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$43(testPaperV1Activity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dialog argument is the one being dismissed, supplied by the platform, and not one
        // stored here.
        TestPaperV1Activity._lambda$null$41(this.arg$1, dialogInterface);
    }
}
