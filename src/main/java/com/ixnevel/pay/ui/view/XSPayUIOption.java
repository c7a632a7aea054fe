package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What the payment screen offers its presenter: the order, the ways to pay and the hand-over to
 * the chosen payment service.
 */
public interface XSPayUIOption extends IUIOption {

    /**
     * Shown as given; nothing on the screen formats these values.
     */
    void initViewText(String orderNumber, String orderPrice, String orderName);

    /**
     * Rows are XSPayTypeEntity items; the screen has a delegate for no other class.
     */
    void showPaytypeList(List data);

    /**
     * Redraws only the row at position.
     */
    void notifyItem(int position);

    void showDialog(String info);

    void dismissDialog();

    void toast(String info);

    /**
     * Pays with WeChat; info is the JSON of the payment fields.
     */
    void wxPay(String info);

    /**
     * Pays with Alipay; info is the signed order string.
     */
    void aliPay(String info);
}
