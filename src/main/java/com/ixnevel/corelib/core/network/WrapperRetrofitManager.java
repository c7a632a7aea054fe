/*
 * Base for classes that build their own Retrofit clients against a given base URL. createRetrofit
 * and createRetrofitForString swap an empty URL for a placeholder host and warn the user, while
 * createRetrofitWelcome passes the URL straight through. Each build makes a fresh OkHttpClient
 * with logging, header and parameter interceptors plus whatever setBuilder adds, and stores the
 * client and Retrofit in fields, replacing the previous ones. Subclasses wrap the resulting
 * Observables with transformation to run on the IO scheduler and deliver on the main thread.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.covert.StringConverterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WrapperRetrofitManager {

    /**
     * Both fields hold the most recently built client and Retrofit; every getRetrofit or
     * getRetrofitForString call overwrites them.
     */
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;

    private Retrofit mRetrofitForString;
    public static final String TAG = "WrapperRetrofitManager";

    /**
     * There is no empty-URL check here, so an empty baseUrl reaches Retrofit.Builder.baseUrl
     * unchanged.
     */
    protected Retrofit createRetrofitWelcome(String baseUrl) {
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofit(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            String errorInfo = "没有域名，请重启app。";
            ToastUtils.showCenterToast(errorInfo);

            LogUtils.error(errorInfo);
        }
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofitForString(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            String errorInfo = "没有域名，请重启app。";
            ToastUtils.showCenterToast(errorInfo);

            LogUtils.error(errorInfo);
        }
        return getRetrofitForString(baseUrl);
    }

    /**
     * Retrofit uses the first converter factory, in the order added, that offers a converter, so
     * Gson is asked before StringConverterFactory.
     */
    private Retrofit getRetrofit(String baseUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置拦截器
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        // Runs after the fixed interceptors, so anything a subclass adds comes later in the chain;
        // an override that skips super.setBuilder also drops buildGeneralHeader.
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * Same client setup as getRetrofit but with only StringConverterFactory, and the result is
     * also stored in mRetrofit.
     */
    private Retrofit getRetrofitForString(String baseUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置拦截器
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    private Interceptor buildHttpLoggingInterceptor() {
        //Log信息拦截器
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(s -> {
                    //打印retrofit日志
                    LogUtils.e("OkHttp====Message:" + s);
                });
        /**
         * 开启http日志时打印完整日志，否则不打印
         */
        httpLoggingInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog() ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level
                .NONE);
        return httpLoggingInterceptor;
    }

    private Interceptor buildGeneralHeader() {
        // Rebuilds the request with no changes and proceeds, so requests pass through as they are;
        // subclasses can change this hook.
        return chain -> {
            Request newestRequest = chain.request().newBuilder().build();
            return chain.proceed(newestRequest);
        };
    }

    /**
     * 预留参数设置 方便子类设置
     */
    public void setBuilder(OkHttpClient.Builder builder) {
        builder.addInterceptor(buildGeneralHeader());
    }

    /**
     * Subscribes on the IO scheduler and observes on the Android main thread, so subscriber
     * callbacks can update the UI.
     */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
