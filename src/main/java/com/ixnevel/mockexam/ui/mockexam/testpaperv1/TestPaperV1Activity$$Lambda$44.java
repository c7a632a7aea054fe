/*
 * A DialogInterface.OnClickListener bound to the activity. A button press forwards the activity,
 * the dialog and the button index to TestPaperV1Activity._lambda$null$42.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$44 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$44(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$44(testPaperV1Activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is passed on unchanged, so the static method decides which button was
        // pressed.
        TestPaperV1Activity._lambda$null$42(this.arg$1, dialogInterface, i);
    }
}
