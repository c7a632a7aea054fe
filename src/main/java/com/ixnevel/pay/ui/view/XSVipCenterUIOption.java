package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What the VIP centre offers its presenter: the packages, the card redemption and the way to the
 * payment of a new order.
 */
public interface XSVipCenterUIOption extends IUIOption {

    void showDialog(String msg);

    void dismissDialog();

    /**
     * The packages followed by the agreement row.
     */
    void showPackageDetail(List list);

    void notifyItem(int pos);

    /**
     * With false, the way to pay is closed.
     */
    void changeGoPayStatus(boolean enable);

    void toastInfo(String msg);

    void showErrorTip(String msg);

    /**
     * Asks the pupil to confirm opening the card's package (type) on this account.
     */
    void showMakeSureDialog(String cardPwd, String type);

    /**
     * Arguments are number, name, price, unlike startXiaoMiActivity, which takes name, number,
     * price.
     */
    void jumpPayPager(String orderNumber, String orderName, String orderPrice);

    void paySuccess();

    void startXiaoMiActivity(String orderName, String orderNumber, String orderPrice);
}
