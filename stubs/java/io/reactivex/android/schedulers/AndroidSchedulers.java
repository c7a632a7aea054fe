package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxAndroid's AndroidSchedulers (served only as an Android library): a scheduler
 * that runs its work on the main Looper's Handler.
 */
public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static Scheduler mainThread() {
        // Unlike RxAndroid, this skips the RxAndroidPlugins hook, so a test cannot swap the
        // main-thread scheduler through it.
        return MAIN_THREAD;
    }
}
