/*
 * Holds the fields the service returns for starting a WeChat Pay request, readable as public
 * fields or through plain getters.
 */
package com.ixnevel.corelib.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * What WeChat Pay needs to pay an order, as the service hands it over.
 */
public class WXPayInfoEntity {

    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * The JSON key is "package", which is a Java keyword, so fastjson maps it onto packageX by
     * this annotation.
     */
    @JSONField(name = "package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
