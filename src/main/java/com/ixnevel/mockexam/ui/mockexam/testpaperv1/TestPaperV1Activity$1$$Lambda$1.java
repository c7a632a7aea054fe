/*
 * An OnMainAction holding the audio callback object. Its action() runs
 * TestPaperV1Activity$1._lambda$audioPlayComplete$0, which resets the activity's recording label.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$1$$Lambda$1 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity$1 arg$1;

    private TestPaperV1Activity$1$$Lambda$1(TestPaperV1Activity$1 callback) {
        this.arg$1 = callback;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity$1 callback) {
        return new TestPaperV1Activity$1$$Lambda$1(callback);
    }

    @Override
    public void action() {
        // audioPlayComplete hands this wrapper to ensureRunOnMainThread, so the label update
        // happens on the main thread.
        TestPaperV1Activity$1._lambda$audioPlayComplete$0(this.arg$1);
    }
}
