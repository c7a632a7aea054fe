/*
 * An OnMainAction that shows the activity's mTvJumpAudio label. It sets the label's text to the
 * description captured at construction and wires a tap on it to stop mTpCorePresenter.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.ixnevel.corelib.utils.UIThreadUtil;

class TestPaperV1Activity$5 implements UIThreadUtil.OnMainAction {
    final TestPaperV1Activity this$0;
    final String val$desc;

    TestPaperV1Activity$5(TestPaperV1Activity this$0, String str) {
        this.this$0 = this$0;
        // desc is fixed when the action is built, so running it later still shows that text.
        this.val$desc = str;
    }

    @Override
    public void action() {
        // The value 0 is View.VISIBLE, so the label is shown before its text and listener are set.
        this.this$0.mTvJumpAudio.setVisibility(0);
        this.this$0.mTvJumpAudio.setText(this.val$desc);
        // Each run replaces any earlier click listener on mTvJumpAudio with a fresh one.
        this.this$0.mTvJumpAudio.setOnClickListener(TestPaperV1Activity$5$$Lambda$1.lambdaFactory$(this));
    }

    // Tapping the skip label stops the current playback
    static void _lambda$action$0(TestPaperV1Activity$5 action, View view) {
        action.this$0.mTpCorePresenter.stop();
    }
}
