package com.ixnevel.pay.delegate.entity;

import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;

/**
 * The row under the packages with the payment agreement and its check box; it tells the
 * presenter whether the pupil agreed.
 */
public class XSDescEntity {

    /**
     * Held so the agreement row can tell this presenter whether the box is checked.
     */
    public XSVipCenterPresenter presenter;
}
