/*
 * Converts amounts in fen to yuan strings, checks whether a string parses as a JSON object, and
 * runs the Xiaomi pay hand-off and its result. A Xiaomi payment starts with startXiaoMiActivity,
 * which launches an intent with request code START_CODE; the hosting activity must then pass its
 * activity result to onXiaoMiActivityForResult. A result code of 0 there calls paySuccess.
 * paySuccess fetches fresh user info, copies the VIP fields into UserInfoConfigs, and posts event
 * 50000100 so that screens such as the VIP center can react.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    /**
     * Request code shared by the launch and the result handler; a result with any other request
     * code is ignored.
     */
    private static final int START_CODE = 10000;

    /**
     * 判断是否为json格式
     */
    public static boolean isJson(String value) {
        // The result is true only when the JSONObject constructor succeeds, so a JSON array or
        // plain text gives false.
        boolean isValid = false;
        try {
            new JSONObject(value);
            isValid = true;
        } catch (JSONException e) {
            // empty
        }
        return isValid;
    }

    /**
     * 将金额转换后显示
     */
    public static String getMoney(int money) {
        String price = "";
        // Both -1 and 0 display as an empty string rather than "0".
        if (money == -1 || money == 0) {
            return price;
        }
        // 元
        int money_ = money / 100;
        // 分
        int fen = money % 100;
        String fen_ = "";
        if (fen == 0) {
            fen_ = "";
        } else {
            // The remainder's digit count sets the padding: 5 fen has one digit and becomes ".05",
            // while 50 fen has two digits and becomes ".50".
            switch (String.valueOf(fen).length()) {
                case 1:
                    fen_ = ".0" + fen;
                    break;
                case 2:
                    fen_ = "." + fen;
                    break;
                default:
                    break;
            }
        }
        // Worked example: 1205 gives 12 yuan and 5 fen, so "12.05"; 1200 gives "12" with no
        // decimal part.
        price = money_ + fen_;
        return price;
    }

    public static String getMoney(String desc) {
        // Parses the string to an int first, then uses the same formatting rules as the int
        // overload.
        int price = XSNumberFormatUtils.stringFormatInt(desc);
        return getMoney(price);
    }

    public static void paySuccess() {
        // The request carries only the current access token, read from BuildConfigs at call time.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The request runs on the io scheduler and the callback on the main thread, so the config
        // updates and the event post happen on the UI thread.
        Api.instance().getUserService()
                .getUserInfo(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {

                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> infoEntity) {
                        if (infoEntity != null) {
                            UserInfoSettingEntity data = infoEntity.data;
                            UserInfoConfigs.getInstance().setIsVip(data.isVip);
                            UserInfoConfigs.getInstance().setVipEndtime(data.vipEndtime);
                            UserInfoConfigs.getInstance().setTryoutVipEndtime(data.tryoutVipEndtime);
                            // VipCenterActivity.onEventHandler handles this event type by showing
                            // the payment-success dialog.
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh is only logged, so no success event is posted and the
                        // stored VIP state keeps its old values.
                        e.printStackTrace();
                    }
                });
    }


    //小米支付
    public static void startXiaoMiActivity(Activity activity, String orderName, String orderNumber, String orderPrice) {
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.translator.action.CREATE_ORDER_AND_PAY");
        intent.putExtra("appId", "YOUR_XIAOMI_APP_ID");
        intent.putExtra("productName", orderName);
        intent.putExtra("tpOrderId", orderNumber);
        // The price string is sent as a long amount.
        intent.putExtra("orderFee", XSNumberFormatUtils.stringFormatLong(orderPrice));
        activity.startActivityForResult(intent, START_CODE);
    }

    //小米 处理回调
    public static void onXiaoMiActivityForResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is dropped without a message.
        if (requestCode == START_CODE && resultCode == Activity.RESULT_OK) {
            //小米
            String code=data.getStringExtra("code");
            String message=data.getStringExtra("message");
            // Integer.parseInt throws if "code" is missing or non-numeric. A non-zero code shows
            // the returned message instead.
            if(Integer.parseInt(code)==0){
                //小米支付成功，返回下列参数
                // 您的订单号
                String tpOrderId =data.getStringExtra("tpOrderId");
                // 小米返回的订单号
                String miOrderId =data.getStringExtra("miOrderId");
                // 实际支付金额
                long orderFee =data.getLongExtra("orderFee",0L);
                // 支付时间
                long payTime =data.getLongExtra("payTime",0L);
                // The order fields above are read from the result, but success depends only on the
                // code and leads to the same user-info refresh.
                paySuccess();
            }else {
                ToastUtils.showCenterToast(message);
            }
        }
    }
}
