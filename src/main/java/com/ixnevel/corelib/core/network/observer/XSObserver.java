/*
 * Base RxJava observer whose subclasses implement only onNext, while every error passes through
 * onError into handleXSException. That method sorts the error by type: a token-invalid error calls
 * XSSpUtil.logout(), and every other branch goes to handleNetError. handleNetError forwards an
 * XSException's status and message to the callback registered in BuildConfigs, or shows a centered
 * toast for host, timeout, JSON-parse and other failures. onSubscribe and onComplete are empty, so
 * the Disposable is not kept and completion needs no override.
 */
package com.ixnevel.corelib.core.network.observer;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * Description: 这里负责分发订阅事件，屏蔽onError只暴露onNext
 * 对于onError 我们进行统一处理 让子类接受更加专注
 * </p>
 */
public abstract class XSObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are never passed on to subclasses, so a subclass cannot react to a failed request
        // through this observer.
        handleXSException(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 此方法让子类进行实现
     */
    @Override
    public abstract void onNext(T o);

    /**
     * 处理网络请求异常
     */
    private void handleXSException(Throwable e) {
        if (e instanceof XSServerException) {
            handleNetError(e);
        } else if (e instanceof XSNetWorkException) {
            handleNetError(e);
        } else if (e instanceof XSUnKnowException) {
            handleNetError(e);
        } else if (e instanceof XSTokenInvalidException) {
            // token 过期的异常
            XSSpUtil.logout();
        } else {
            //未知的大异常
            handleNetError(e);
            // Only errors outside the four XS types get a printed stack trace, after
            // handleNetError has already run for them.
            e.printStackTrace();
        }
    }

    /**
     * 一些网络导致的问题进行处理
     *
     * @param e
     */
    private void handleNetError(Throwable e) {
        if (e instanceof XSException) {
            int status = ((XSException) e).status;
            String msg = ((XSException) e).msg;
            // When the exception carries no message and is a server error with a response, the
            // status and message both come from mResponse.code() and mResponse.message(); for
            // example, an empty msg with a response code of 500 reports 500.
            if (TextUtils.isEmpty(msg)) {
                if (e instanceof XSServerException) {
                    if (((XSServerException) e).mResponse != null) {
                        status = ((XSServerException) e).mResponse.code();
                        msg = ((XSServerException) e).mResponse.message();
                    }
                }
            }
            INetErrorCallback netErrorCallback = BuildConfigs.getInstance()
                    .getNetErrorCallBack();
            // With no callback registered, an XSException reaches the user as nothing at all,
            // because this branch shows no toast.
            if (netErrorCallback != null) {
                netErrorCallback.netErrorAction(status, msg);
            }
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showCenterToast("请检查网络是否连接");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showCenterToast("网络连接超时");
        } else if (e instanceof JSONException || e instanceof JsonParseException) {
            ToastUtils.showCenterToast("暂不支持当前版本");
        } else if (e instanceof NullPointerException) {
            // 先不弹提示
        } else {
            // Any type not matched above, such as an IOException that is neither a host nor a
            // timeout error, falls through to this generic failure toast.
            ToastUtils.showCenterToast("网络请求失败");
        }
    }
}
