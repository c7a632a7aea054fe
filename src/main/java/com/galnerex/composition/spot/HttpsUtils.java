package com.galnerex.composition.spot;

import android.os.Handler;
import android.os.Looper;

import com.galnerex.composition.spot.callback.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the outside composition services: the correction service (form posts) and the
 * recognition of the text in a photo (an upload). Answers are handed to the callback on the main
 * thread.
 */
public class HttpsUtils {

    /**
     * The setting (a system property) that points the services at another address; unset, the
     * URLs are used as the code names them.
     */
    private static final String SERVICE_URL = "spot.service.url";

    /**
     * One shared client, so every request reuses the same connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Posts the parameters as a form; a successful answer's text goes to onSuccess.
     */
    public static void requestUrl(String url, Map<String, String> params, final HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, since FormBody takes no null.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(serviceUrl(url)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own threads, so every answer is posted to the main
                // thread.
                MAIN.post(callback::onFaild);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because string() does I/O and a body
                // can be read only once. An answer that is not 2xx is not read and counts as a
                // failure.
                String body = response.isSuccessful() ? response.body().string() : null;
                // Closing frees the connection for reuse.
                response.close();
                MAIN.post(() -> {
                    if (body == null) {
                        callback.onFaild();
                    } else {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    /**
     * Uploads the photo for its text to be recognised; the returned call cancels it.
     */
    public static retrofit2.Call<ResponseBody> spotImage(File file, final HttpCallback callback) {
        return UploadUtil.upload(file, new UploadUtil.UploadImageListener() {
            @Override
            public void onSuccess(String result) {
                MAIN.post(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailed() {
                MAIN.post(callback::onFaild);
            }
        });
    }

    /**
     * The URL to call for one the code names: the same path on the address the setting names, if
     * it is set.
     */
    public static String serviceUrl(String url) {
        // Read on every call, so a change to the property applies to the next request.
        String base = System.getProperty(SERVICE_URL, "");
        if (base.isEmpty()) {
            return url;
        }
        // Only scheme, host and port are taken from the setting; the path and query of the URL
        // stay. An address with no port takes its scheme's default, such as 80 for http. A
        // malformed address or URL throws.
        HttpUrl to = HttpUrl.get(base);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port())
                .build().toString();
    }
}
