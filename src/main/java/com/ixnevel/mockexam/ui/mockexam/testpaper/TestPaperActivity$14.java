/*
 * Handles the outcome of a network call made from TestPaperActivity, carrying a category id and
 * whether a question switch was asked for. On success it closes the loading dialog and resets the
 * current evaluation parameters. If a switch was asked for, it then starts a two-stage Rx chain: a
 * new thread checks the category and may stop recording, and then the main thread calls
 * startSwitch(false, false). On failure it disposes the activity's composite disposable, closes
 * the dialog and shows a failure dialog.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class TestPaperActivity$14 implements ObserverCallback<String> {
    final /* synthetic */ TestPaperActivity this$0;
    final /* synthetic */ int val$categoryId;
    final /* synthetic */ boolean val$isSwitchQuestion;

    TestPaperActivity$14(TestPaperActivity this$0, boolean z, int i) {
        this.this$0 = this$0;
        this.val$isSwitchQuestion = z;
        this.val$categoryId = i;
    }

    public void onSuccess(String result) {
        DialogUtilsV1.closeLoadingDialog();
        Log.w("TestPaperActivity", "startTestTask onSuccess: " + result);
        this.this$0.resetCurrentEvalParams();
        if (this.val$isSwitchQuestion) {
            // The subscription joins mCompositeDisposable, so disposing that container cancels a
            // pending switch; the category check runs on a fresh thread and startSwitch runs on
            // the main thread.
            this.this$0.mCompositeDisposable.add(Observable.just(Integer.valueOf(this.val$categoryId)).observeOn(Schedulers.newThread()).doOnNext(TestPaperActivity$14$$Lambda$1.lambdaFactory$(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(TestPaperActivity$14$$Lambda$2.lambdaFactory$(this)));
        }
        // Runs at once, without waiting for the switch chain above, which finishes later on other
        // threads.
        this.this$0.notifyTotalTimeThread();
    }

    static /* synthetic */ void _lambda$onSuccess$0(TestPaperActivity$14 testPaperActivity$14, Integer integer) throws Exception {
        // Only category 106 triggers dingStopRecord; any other id passes straight on to the switch
        // step.
        if (integer.intValue() == 106) {
            testPaperActivity$14.this$0.dingStopRecord();
        }
    }

    /**
     * The emitted value is ignored; this step only calls startSwitch on the main thread.
     */
    static /* synthetic */ void _lambda$onSuccess$1(TestPaperActivity$14 testPaperActivity$14, Integer integer) throws Exception {
        testPaperActivity$14.this$0.startSwitch(false, false);
    }

    public void onFailure(String errorMsg, String msg, boolean error) {
        Log.d("TestPaperActivity", "startTestTask onFailure: " + errorMsg + "  message: " + msg);
        // Disposing a CompositeDisposable is permanent: anything added to it afterwards is
        // disposed at once, so later subscriptions made through it never run.
        this.this$0.mCompositeDisposable.dispose();
        DialogUtilsV1.closeLoadingDialog();
        this.this$0.submitTPinfoFailureDialog(errorMsg, error);
    }
}
