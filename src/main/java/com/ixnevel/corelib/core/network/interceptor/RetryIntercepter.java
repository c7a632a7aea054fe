/*
 * Retries a failed or throwing request up to three more times while showing a non-cancelable
 * dialog on the top Activity with the attempt count and a network suggestion. intercept sends the
 * request once, then retryRequestAndShowDialog loops until a response succeeds, maxRetry is
 * reached, or the URL's last path segment is in the ignore list. retryNum and reEvalDialog are
 * shared by the loop and the main-thread callbacks, and reset clears them per call. A throw at the
 * last retry swaps the retry dialog for a network-check dialog.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Activity;
import android.util.Log;

import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {

    private static final String TAG = "RetryIntercepter";
    /**
     * Counts retries after the first attempt, so one call makes at most four requests.
     */
    private static final int maxRetry = 3;
    private int retryNum = 0;

    // 禁止重评需要忽略的apiMethodName
    private static List<String> NEED_IGNORE_API_METHOD_NAME = Arrays.asList("redo-homework");
    private XSDialog reEvalDialog = null;

    @Override
    public Response intercept(Chain chain) {

        // Counters are reset per call; Api makes an instance for each call, so concurrent requests
        // do not share retryNum and the dialog.
        reset();

        Request request = chain.request();
        Log.w(TAG, "retryNum=" + retryNum);
        Response response = null;
        try {
            Log.e(TAG, "intercept  chain.proceed before");
            response = chain.proceed(request);
            // Also runs on success; the loop condition is false at once for a successful response,
            // which is returned unchanged.
            response = retryRequestAndShowDialog(chain, request, response);
            Log.e(TAG, "intercept  chain.proceed after");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "intercept  e1 before: ");
            // response is still null here, so a retry follows unless the URL is ignored.
            response = retryRequestAndShowDialog(chain, request, response);
            Log.e(TAG, "intercept  e1 after: ");
        }

        return response;
    }

    private void reset() {
        retryNum = 0;
        reEvalDialog = null;
    }

    private boolean isNeedIgnore(Request request) {
        // Defaults to true, so a path such as "/", which splits into an empty array and throws on
        // index -1, disables retries.
        boolean needIgnore = true;
        try {
            URL url = request.url().url();
            String path = url.getPath();
            String[] arr = path.split("/");
            // For /api/redo-homework the segment is redo-homework and no retry happens; split
            // drops trailing empty strings, so /a/b/ yields b.
            String apiMethodName = arr[arr.length - 1];
            needIgnore = NEED_IGNORE_API_METHOD_NAME.contains(apiMethodName);
        } catch (Exception ex) {
            // ignore exception
        }
        return needIgnore;
    }

    private Response retryRequestAndShowDialog(Chain chain, Request request, Response response) {
        // A null response counts as failure; with every attempt failing, retryNum goes 1, 2, 3 and
        // the loop stops.
        while ((response == null || !response.isSuccessful()) && retryNum < maxRetry && !isNeedIgnore(request)) {
            retryNum++;
            // A one-element array lets the posted lambda see a flag the loop sets later; if the
            // retry has already succeeded when the lambda runs, no dialog is shown.
            boolean[] succeed = {false};
            Log.w(TAG, "retryNum=" + retryNum + ", maxRetry=" + maxRetry);
            UIThreadUtil.ensureRunOnMainThread(() -> {
                Log.e(TAG, "ensureRunOnMainThread----: " + succeed[0]);
                if (!succeed[0]) {
                    // retryNum is read from the field when the lambda runs, not when it was
                    // posted.
                    showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
                }
            });
            try {
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed before");
                // The previous response must be closed before the request can be sent again.
                if (response != null) {
                    response.close();
                    response = null;
                }
                // An exception here leaves response null, which the loop treats as another
                // failure.
                response = chain.proceed(request);
                if (response != null && response.isSuccessful()) {
                    if (null != reEvalDialog && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                        Log.e(TAG, "reEvalDialog.dismiss(): ");
                    }
                    succeed[0] = true;
                }
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed after");
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e(TAG, "retryRequestAndShowDialog  e1 before: ");
                // Acts only once retryNum has reached maxRetry, so earlier throws just move on to
                // the next attempt.
                showNetCheckDialogAndDismissRetryDialog();
                Log.e(TAG, "retryRequestAndShowDialog  e1 after: ");
            }
        }
        // Null when every attempt threw.
        return response;
    }

    private void showNetCheckDialogAndDismissRetryDialog() {
        // 重试达到最大次数
        if (retryNum >= maxRetry) {
            UIThreadUtil.ensureRunOnMainThread(() -> {

                //dismiss重试网络的弹窗
                if (null != reEvalDialog && reEvalDialog.isShowing()) {
                    reEvalDialog.dismiss();
                }
                //弹出网络异常的弹窗
                XSDialogUtils.showNetCheckDialog(ActivityManager.getInstance().getTopActivity());
            });
        }
    }

    /**
     * 显示重评弹框
     */
    private void showRetryRequest(Activity topActivity, int retryNum, int maxRetry) {
        // With no top Activity no dialog is shown, but retrying still continues.
        if (topActivity != null) {
            boolean isWifiNetState = XSNetUtils.isWifiState();

            //标题
            String msgTitle = XSResourceUtil.getString(R.string.ssound_txt_net_connect_fail, retryNum, maxRetry);
            //信息描述
            String msgDesc = XSResourceUtil.getString(R.string.ssound_txt_suggest_change_net, isWifiNetState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The first retry builds the dialog; later retries only rewrite its title and
            // description with the new count.
            if (null == reEvalDialog) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(topActivity, isWifiNetState,  retryNum,  maxRetry)
                        .setMsgDesc(msgDesc)
                        .setMsgTitle(msgTitle)
                        .setNegativeButtonClickListener(null)
                        .setNoLogoBg(true)
                        .setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.setTextTitle(msgTitle);
                reEvalDialog.setTextDesc(msgDesc);
            }
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        }
    }

}
