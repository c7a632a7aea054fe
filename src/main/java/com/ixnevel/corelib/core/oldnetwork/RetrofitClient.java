/*
 * Builds and caches the Retrofit implementations of APIService used by the older network layer.
 * One OkHttpClient, set up with timeouts, interceptors and the platform trust store, backs two
 * Retrofit instances, one for each configured base URL. Both convert bodies with
 * StringConverterFactory and return RxJava 2 types. getInstance returns the cached object and
 * rebuilds it when the configuration flags a host switch, so the new URLs take effect on the next
 * call.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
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

public class RetrofitClient {


    /**
     * Bound to the getNativeUrl2 base URL; firstService below is bound to getAppInfoUrl.
     */
    private APIService service2;


    private APIService firstService;

    private RetrofitClient() {
        OkHttpClient.Builder httpClient2 = new OkHttpClient().newBuilder();
        // The ten-second read and connect limits apply to both services, because they share this
        // client.
        httpClient2.readTimeout(10, TimeUnit.SECONDS);
        httpClient2.connectTimeout(10, TimeUnit.SECONDS);
        // Interceptors added with addInterceptor run in the order they were added. Logging
        // therefore sees each request after the header interceptor and before the error and
        // parameter interceptors, and sees each response after those two have returned it.
        httpClient2.addInterceptor(new RequestHeaderInterceptor());
        httpClient2.addInterceptor(buildHttpLoggingInterceptor());
        httpClient2.addInterceptor(new ErrorHandingInterceptor());
        httpClient2.addInterceptor(new RequestParamsInterceptor());
        addTrustManager(httpClient2);
        OkHttpClient client = httpClient2.build();

        String haruoserverUrl = BuildConfigs.getInstance().getNativeUrl2();
        String haruoserverUrl1 = BuildConfigs.getInstance().getAppInfoUrl();


        // An empty URL is replaced with a hard-coded fallback so that baseUrl does not throw, and
        // the user is told to restart. A non-empty URL must end with a slash, or baseUrl throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(haruoserverUrl)) {
            haruoserverUrl = "https://www.baidu.com/";
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
        }
        Retrofit retro2 = new Retrofit.Builder()
                .baseUrl(haruoserverUrl)
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Same check for the second URL, made independently of the first.
        if (TextUtils.isEmpty(haruoserverUrl1)) {
            haruoserverUrl1 = "https://www.baidu.com/";
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
        }
        Retrofit retro2namber1 = new Retrofit.Builder()
                .baseUrl(haruoserverUrl1)
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        //创建路由类，上一步传过来的委托转换类、和okhttp
        service2 = retro2.create(APIService.class);
        firstService = retro2namber1.create(APIService.class);

    }


    /**
     * Installs a TLS socket factory built on the first X509TrustManager from the default factory.
     * If none is found, or one of the caught exceptions is thrown, the builder keeps OkHttp's own
     * defaults.
     */
    private void addTrustManager(OkHttpClient.Builder httpClient) {
        try {
            // Use the platform's default certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager candidate : trustManagerFactory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) candidate;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }

            final TrustManager[] trustManagers = new TrustManager[]{
                    trustManager
            };

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            httpClient.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                message -> {
                    LogUtils.debug(message);
                }
        );
        // BODY logs headers and full bodies through LogUtils.debug; when the flag is off, NONE
        // logs nothing.
        logging.setLevel(BuildConfigs.getInstance().isHasHttpLog() ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    public APIService getAPIService2() {
        return service2;
    }

    public APIService getFirstService() {
        return firstService;
    }


    /**
     * Holder idiom: the JVM builds the first client when ApiHolder is first accessed, which
     * happens inside getInstance. The field is not final, so getInstance can replace it.
     */
    static class ApiHolder {
        private static RetrofitClient client = new RetrofitClient();
    }

    /**
     * When the configuration marks a host switch, a new client is built from the current URLs and
     * the flag is cleared, so only the first call after a switch rebuilds. APIService references
     * taken earlier still point at the old hosts, so fetch services through this method instead of
     * keeping them.
     */
    public static RetrofitClient getInstance() {
        if (BuildConfigs.getInstance().isSwitchedHost()) {
            ApiHolder.client = new RetrofitClient();
            BuildConfigs.getInstance().setSwitchedHost(false);
        }
        return ApiHolder.client;
    }

}
