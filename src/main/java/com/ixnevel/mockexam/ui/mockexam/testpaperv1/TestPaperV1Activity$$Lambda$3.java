/*
 * A dialog click listener bound to one activity; each click forwards the activity, the dialog and
 * the button index to the static helper _lambda$createDialog$2.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$3 implements DialogInterface.OnClickListener {
    /**
     * Unlike the listener for _lambda$createDialog$1, this one needs the activity, so each factory
     * call builds a new instance instead of returning a shared one.
     */
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$3(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$3(testPaperV1Activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity._lambda$createDialog$2(this.arg$1, dialogInterface, i);
    }
}
