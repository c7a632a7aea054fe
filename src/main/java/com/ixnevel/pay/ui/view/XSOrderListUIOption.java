/*
 * The calls an order-list presenter makes on its screen: show the orders, and show or hide the
 * loading dialog.
 */
package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;

import java.util.List;

/**
 * What the order list offers its presenter.
 */
public interface XSOrderListUIOption extends IUIOption {

    void showData(List<XSOrderListV1Entity> lists);

    void showDialog();

    void dismissDialog();
}
