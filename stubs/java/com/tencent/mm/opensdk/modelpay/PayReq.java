package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat open SDK's payment request (a payment service, not rebuilt): the order's
 * payment fields the app hands to WeChat.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
