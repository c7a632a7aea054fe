/*
 * Starts WeChat and Alipay payments from order data produced elsewhere. WXPay parses a JSON string
 * into a WXPayInfoEntity, registers a WeChat API instance under the app id it contains, and sends
 * a PayReq built from the same fields. ALiPay runs the blocking Alipay call on a new thread and
 * delivers the raw result map to the caller's Handler, tagged with ALIPAY_SDK_FLAG. Any exception
 * in either path is only printed.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayManager {
    /**
     * Message.what value for Alipay results; the receiving Handler switches on it and casts obj to
     * Map<String, String>.
     */
    public static final int ALIPAY_SDK_FLAG = 1;
    /**
     *   微信支付
     */
    public static IWXAPI mIWXAPI;
    public static void WXPay(Activity activity, String jsonString) {

        try {
            // A malformed string or a missing field ends up in the catch below, so the user gets
            // no feedback.
            WXPayInfoEntity wxPayInfoEntity = JSON.parseObject(jsonString, WXPayInfoEntity.class);
            mIWXAPI = WXAPIFactory.createWXAPI(activity, wxPayInfoEntity.getAppid(), true);
            mIWXAPI.registerApp(wxPayInfoEntity.getAppid());
            // Requires WeChat to be both installed and able to support the API; otherwise a toast
            // is shown and no request is sent.
            if (!isWXAppInstalled(mIWXAPI)) {

                ToastUtils.showShort("未安装微信APP");
            } else {
                PayReq request = new PayReq();
                request.appId = wxPayInfoEntity.getAppid();
                request.partnerId = wxPayInfoEntity.getPartnerid();
                request.prepayId = wxPayInfoEntity.getPrepayid();
                request.packageValue = wxPayInfoEntity.getPackageX();
                request.nonceStr = wxPayInfoEntity.getNoncestr();
                request.timeStamp = wxPayInfoEntity.getTimestamp();
                request.sign = wxPayInfoEntity.getSign();
                // sendReq only hands the request to WeChat; the payment outcome arrives later
                // through WeChat's own callback, not here.
                mIWXAPI.sendReq(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWXAppInstalled(IWXAPI api) {
        return (api.isWXAppInstalled() && api.isWXAppSupportAPI());
    }

    /**
     * 支付宝支付
     *
     */
    public static void ALiPay(final Activity activity, final Handler handler, final String orderInfo) {
        // payV2 blocks until the user finishes in the Alipay UI, so it must not run on the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = ALIPAY_SDK_FLAG;
                    msg.obj = result;
                    // The handler posts the message to its own looper, so the caller handles the
                    // result on that looper's thread rather than on this worker thread.
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
