/*
 * Builds the main Retrofit client and hands out its service proxies. instance() returns a shared
 * Api but replaces it whenever BuildConfigs reports that the API host was switched, then clears
 * that flag, so later callers get a client for the current getNativeUrl2 base URL. The constructor
 * runs initRetrofit, which chains the logging, header, parameter, error and retry interceptors,
 * sets 10-second timeouts, installs the platform's default trust manager and adds the converters
 * and the RxJava2 call adapter. Service getters then create proxies lazily from that Retrofit and
 * cache them per Api instance.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.covert.ScalarsConverterFactory;
import com.ixnevel.corelib.core.network.covert.XSGsonConvert;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RetryIntercepter;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.composition.CompositionService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.pay.PayService;
import com.ixnevel.corelib.core.network.service.practice.PracticeService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * description: api请求类
 * <p>
 */

public class Api {

    /**
     * Built when the class loads, from whatever getNativeUrl2 returns at that moment; instance()
     * may replace it later.
     */
    private static Api instance = new Api();

    /**
     * Seconds; applied to the connect, read and write timeouts alike.
     */
    private static final int TIME_OUT = 10;


    /**
     * Synchronized so the flag check, rebuild and flag reset happen together; after a host switch
     * only the first caller triggers a rebuild, and callers that kept a reference to the old Api
     * keep using the old host.
     */
    public static synchronized Api instance() {
        if (BuildConfigs.getInstance().isApiSwitchedHost()) {
            instance = new Api();
            BuildConfigs.getInstance().setApiSwitchedHost(false);
        }
        return instance;
    }

    /**
     * 配置baseUrl,okhttpClient
     */
    private Api() {
        String baseUrl = BuildConfigs.getInstance().getNativeUrl2();
        initRetrofit(baseUrl);
    }


    private void initRetrofit(String baseUrl) {
        // Retrofit.Builder.baseUrl throws on an empty URL, so a placeholder host is substituted
        // and the missing-domain message is shown and logged instead of failing here.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            String errorInfo = "没有域名，请检查baseInfoV2";
            ToastUtils.showCenterToast(errorInfo);

            LogUtils.error(errorInfo);

        }
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /**
         * 设置拦截器
         */
        builder.addInterceptor(buildHttpLoggingInterceptor());
        // OkHttp runs application interceptors in the order added: logging first, then header,
        // params, error handling and retry, so the logger sees the request before the later
        // interceptors change it.
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        builder.addInterceptor(new ErrorHandingInterceptor());
        // Each call gets its own retry interceptor, so concurrent calls keep their own count and
        // dialog.
        builder.addInterceptor(chain -> new RetryIntercepter().intercept(chain));

        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);

        // Must run before build(); if it fails or finds no X509 trust manager, the builder keeps
        // OkHttp's default TLS setup.
        addTrustManager(builder);
        OkHttpClient mOkHttpClient = builder.build();
        // Retrofit asks converter factories in the order added, so ScalarsConverterFactory gets
        // each type first and XSGsonConvert handles what it declines.
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(XSGsonConvert.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Set by initRetrofit in the constructor; every service proxy is created from it.
     */
    private Retrofit mRetrofit;

    // 使用系统默认的证书校验配置 HTTPS
    private void addTrustManager(final OkHttpClient.Builder builder) {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};

            // 安装信任管理器
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp takes the trust manager together with the socket factory so it can check
            // server certificates with it.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (KeyManagementException e) {
            // On any of these failures the builder is left unchanged and only the stack trace is
            // printed.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    private Interceptor buildHttpLoggingInterceptor() {
        // Log信息拦截器
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(s -> {
                    LogUtils.e("OkHttp====Message:" + s); //打印retrofit日志
                });
        /**
         * 开启http日志时打印完整日志，否则不打印
         */
        httpLoggingInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog() ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    /****
     * 服务初始化 start
     *****************************************************************************************************************************/

    private TaskService mTaskService;
    private APIService mApiService;
    private UserService mUserService;
    private MockExamService mMockExamService;
    private PracticeService mPracticeService;
    private CompositionService mCompositionService;
    private PayService mPayService;

    /**
     * Each getter creates its proxy on first use and reuses it for this Api instance; a host
     * switch makes a new Api, so fresh proxies for the new base URL follow.
     */
    public MockExamService getMockExamService() {
        if (mMockExamService == null) {
            mMockExamService = createService(MockExamService.class);
        }
        return mMockExamService;
    }

    public UserService getUserService() {
        if (mUserService == null) {
            mUserService = createService(UserService.class);
        }
        return mUserService;
    }

    public TaskService getTaskService() {
        if (mTaskService == null) {
            mTaskService = createService(TaskService.class);
        }
        return mTaskService;
    }

    public APIService getApiService() {
        if (mApiService == null) {
            mApiService = createService(APIService.class);
        }
        return mApiService;
    }

    private <T> T createService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /****
     * 服务初始化 end
     *****************************************************************************************************************************/

    public PracticeService getPracticeService() {
        if (mPracticeService == null) {
            mPracticeService = createService(PracticeService.class);
        }
        return mPracticeService;
    }


    public CompositionService getCompositionService() {
        if (mCompositionService == null) {
            mCompositionService = createService(CompositionService.class);
        }
        return mCompositionService;
    }


    public PayService getPayService() {
        if (mPayService == null) {
            mPayService = createService(PayService.class);
        }
        return mPayService;
    }


}
