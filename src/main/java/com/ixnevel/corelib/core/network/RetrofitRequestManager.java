/*
 * Wraps one Observable of the service's envelope so that the request runs on RxJava's io scheduler
 * and its result lands on the Android main thread. A caller sets the source and, usually, the
 * callback, then calls subscribe; the source must be set first or subscribe fails on null. onNext
 * and onError each check canCallBack, so a missing callback or a finishing Activity silences
 * delivery. Statuses the service sent arrive through onNext, thrown XSException values and any
 * other throwable through onError.
 */
package com.ixnevel.corelib.core.network;

import android.app.Activity;
import android.content.Context;

import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one request whose answer is the service's envelope and tells the callback on the main
 * thread: the data on success, otherwise the service's status code and message. Nothing is told
 * to a screen that has finished meanwhile.
 */
public class RetrofitRequestManager<T> {

    /**
     * Only checked to see whether it is an Activity that is finishing; an application or service
     * context never stops delivery.
     */
    private final Context mContext;
    private Observable<BaseEntity<T>> mSourceObservable;
    private ObserverCallback<T> mObserverCallback;

    public RetrofitRequestManager(Context context) {
        mContext = context;
    }

    public void setSourceObservable(Observable<BaseEntity<T>> sourceObservable) {
        mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<T> observerCallback) {
        mObserverCallback = observerCallback;
    }

    public void subscribe() {
        // subscribeOn moves the request off the calling thread, and observeOn brings every
        // callback back to the main thread so screens can touch views directly.
        mSourceObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<T> entity) {
                        if (!canCallBack()) {
                            return;
                        }
                        if (entity.status == BaseEntity.STATUS_SUCCESS) {
                            mObserverCallback.onSuccess(entity.data);
                        } else {
                            // The service answered, so isHttpError is false; a status of 5, for
                            // example, reaches the callback as the text "5".
                            mObserverCallback.onFailure(String.valueOf(entity.status), entity.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!canCallBack()) {
                            return;
                        }
                        if (e instanceof XSException) {
                            XSException error = (XSException) e;
                            // A status that the service sent is no HTTP error; a failed
                            // connection or HTTP answer is.
                            boolean isHttpError = e instanceof XSNetWorkException
                                    || (e instanceof XSServerException && ((XSServerException) e).mResponse != null);
                            mObserverCallback.onFailure(String.valueOf(error.status), error.msg, isHttpError);
                        } else {
                            // Anything that is not an XSException is reported as code "-1"; a
                            // throwable with no message gives the text "null" through
                            // String.valueOf.
                            mObserverCallback.onFailure("-1", String.valueOf(e.getMessage()), true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean canCallBack() {
        return mObserverCallback != null
                && !(mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }
}
