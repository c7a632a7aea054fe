package com.ixnevel.pay.delegate.entity;

/**
 * One row of the order list: orderStatus "0" waits for payment, "1" is done; the price is in fen.
 */
public class XSOrderListV1Entity {

    public String orderNumber;
    public String orderName;
    public String orderCreateTime;
    /**
     * In fen, as text: "1990" is 19.90 yuan.
     */
    public String orderPrice;
    public String orderStatus;
}
