/*
 * Adds fixed platform and version headers plus a User-Agent to every outgoing OkHttp request. The
 * User-Agent is built on first use from the WebView or system default agent, escaped by
 * getUserAgent, with the package name and version name appended. It is then cached in userAgent
 * for later calls. In debug builds the header is logged before and after the rewrite.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {

  private static final String USER_AGENT = "User-Agent";

    private static final String SS_PLATFORM = "SSPLATFORM";

    private static final String SS_PLATFORM_VALUE = "android";

    private static final String SS_VERSION = "SSVERSION";

    private static final String SS_VERSION_VALUE = "8";

    private static final String F_VERSION = "fversion";

    private static final String F_VERSION_VALUE = "1";

    /**
     * Filled lazily in intercept and reused; it stays empty if the package lookup fails, so the
     * next request tries again.
     */
    private String userAgent;

    public RequestHeaderInterceptor() {
    }

    @NonNull
    private static String getUserAgent() {
        String defaultUserAgent;
        // WebSettings.getDefaultUserAgent needs API 17; older devices, a null Application or any
        // exception fall back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Application application = BuildConfigs.getInstance().getApplication();
                if (application != null) {
                    defaultUserAgent = WebSettings.getDefaultUserAgent(application);
                } else {
                    defaultUserAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) {
                defaultUserAgent = System.getProperty("http.agent");
            }
        } else {
            defaultUserAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = defaultUserAgent.length(); i < length; i++) {
            char c = defaultUserAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {

    if (BuildConfigs.getInstance().isAppDebug()) {
      Log.w("RequestHeaderInt", "intercept: " + chain.request().header(USER_AGENT));
    }
    // Only a successful package lookup fills the cache; the version name comes from the installed
    // package info.
    if (TextUtils.isEmpty(userAgent)) {
      Application application = BuildConfigs.getInstance().getApplication();
      String packageName = BuildConfigs.getInstance().getApplication().getBaseContext().getPackageName();
      PackageInfo packageInfo;
      try {
        packageInfo = application.getBaseContext().getPackageManager().getPackageInfo(packageName, 0);
        String versionName = packageInfo.versionName;
        userAgent = getUserAgent() + " galnerex(" + packageName + ")/" + versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

        Request request = chain.request();
        // addHeader appends rather than replaces, so a User-Agent already on the request is kept
        // alongside this one.
        request = request.newBuilder()
                .addHeader(SS_PLATFORM, SS_PLATFORM_VALUE)
                .addHeader(SS_VERSION, SS_VERSION_VALUE)
                .addHeader(F_VERSION, F_VERSION_VALUE)
                .addHeader(USER_AGENT, userAgent).build();

        if (BuildConfigs.getInstance().isAppDebug()) {
            // Request.header returns the last value for a name, which here is the one just added.
            Log.w("RequestHeaderInt", "intercept: " + request.header(USER_AGENT));
        }

        return chain.proceed(request);
    }
}
