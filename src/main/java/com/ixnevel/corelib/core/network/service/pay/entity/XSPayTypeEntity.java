package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A way to pay: pay_platform "1" is WeChat Pay, "2" Alipay.
 */
public class XSPayTypeEntity {

    /**
     * Getters only for the service's fields; Gson fills them directly.
     */
    private String id;
    /**
     * Compare as text with "1" and "2", not as ints.
     */
    private String pay_platform;
    /**
     * Whether the pupil chose this way on the screen; not sent by the service.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getPay_platform() {
        return pay_platform;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
