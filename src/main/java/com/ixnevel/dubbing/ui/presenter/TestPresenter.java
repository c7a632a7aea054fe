/*
 * Builds a request parameter map for a paged dubbing video list: the stored access token, period
 * 0, type -7, page 1 and 20 items. It then creates two observer objects with empty handlers and
 * shows a centered toast. instance() returns a new TestPresenter on each call rather than a shared
 * one.
 */
package com.ixnevel.dubbing.ui.presenter;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TestPresenter {
    public static TestPresenter instance() {
        return new TestPresenter();
    }

    public void getInfo() {
        Map<String, String> requestMap = new HashMap<>();
        // The token is read each time getInfo runs, so every call picks up the current value.
        String token = BuildConfigs.getInstance().getAccessToken();
        requestMap.put("access-token", token);
        requestMap.put("period", "0");
        requestMap.put("type", "-7");
        requestMap.put("page", "1");
        requestMap.put("num", "20");
        new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        new XSObserver<BaseEntity<DubbingVideoListData>>() {
            @Override
            public void onNext(BaseEntity<DubbingVideoListData> dubbingVideoListDataBaseEntity) {

            }
        };
        ToastUtils.showCenterToast("abc");
    }
}
