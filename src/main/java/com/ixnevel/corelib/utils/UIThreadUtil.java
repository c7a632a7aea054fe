/*
 * Runs callbacks either on the main thread, through one Handler bound to the main Looper, or on
 * the RxJava computation scheduler, behind the single-method OnMainAction callback.
 */
package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description ：主线程工具类
 */
public class UIThreadUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 主线程执行某个操作
     *
     * @param action action
     */
    public static void ensureRunOnMainThread(final OnMainAction action) {
        // On the main thread the action runs at once and any exception reaches the caller; from
        // any other thread it is queued, and an exception there is caught and dropped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //放到主线程执行
            sHandler.post(() -> {
                try {
                    action.action();
                } catch (Exception e) {
                }
            });
        } else {
            //同步执行
            action.action();
        }
    }


    /**
     * 主线程执行某个操作
     *
     * @param action action
     */
    public static void ensureRunOnMainThreadDelay(OnMainAction action, long delay) {
        // Always queues, even from the main thread, so the action runs no sooner than delay
        // milliseconds later.
        sHandler.postDelayed(action::action, delay);
    }

    /**
     * 主线程操作
     */
    public interface OnMainAction {
        void action();
    }


    public static void runOnWorkThread(final OnMainAction mainAction) {
        // The emitted 1 only triggers the chain; observeOn moves the action to a computation
        // thread, and any error ends in the empty error handler.
        Observable.just(1)
            .observeOn(Schedulers.computation())
            .subscribe(integer -> {
                    if (mainAction != null) {
                        mainAction.action();
                    }
                }
                , throwable -> {
                }
            );
    }
}
