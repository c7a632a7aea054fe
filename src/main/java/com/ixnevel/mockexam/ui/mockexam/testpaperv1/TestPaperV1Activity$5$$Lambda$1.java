/*
 * A View.OnClickListener holding a TestPaperV1Activity$5. A click calls that class's
 * _lambda$action$0, which stops mTpCorePresenter.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$5$$Lambda$1 implements View.OnClickListener {
    private final TestPaperV1Activity$5 arg$1;

    private TestPaperV1Activity$5$$Lambda$1(TestPaperV1Activity$5 action) {
        this.arg$1 = action;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity$5 action) {
        // A new listener is made each time the action runs, so every run installs its own
        // instance.
        return new TestPaperV1Activity$5$$Lambda$1(action);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity$5._lambda$action$0(this.arg$1, view);
    }
}
