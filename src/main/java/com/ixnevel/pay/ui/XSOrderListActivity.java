/*
 * Lists the user's orders. getData asks mCoreHandler for them, and the list comes back through
 * showData, which replaces the adapter's rows. XSOrderListDelegate draws each XSOrderListV1Entity
 * and calls back onStartActivity, which opens XSPayActivity for that order. The activity serves
 * both as the presenter's UI option and as the delegate's listener.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSOrderListDelegate;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.ui.presenter.XSOrderListPresenter;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * describe: 我的订单; an order waiting for payment opens the payment screen.
 */
public class XSOrderListActivity extends XSBaseActivity<XSOrderListPresenter>
        implements XSOrderListUIOption, XSOrderListDelegate.OnStartActivityListener {

    private SToolBar sToolBar;
    private MultiItemAdapter mAdapter;

    /**
     * Needs no extras, because the list is loaded once the screen is up.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, XSOrderListActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_order_list;
    }

    @Override
    public XSOrderListPresenter getPresenter() {
        return new XSOrderListPresenter();
    }

    @Override
    public XSOrderListUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        RecyclerView rvOrder = (RecyclerView) findViewById(R.id.rvOrder);
        mAdapter = new MultiItemAdapter();
        // Maps the row class to its delegate, so the adapter draws every XSOrderListV1Entity with
        // XSOrderListDelegate; passing this activity is what routes a row's tap back to
        // onStartActivity.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(XSOrderListV1Entity.class, new XSOrderListDelegate(this));
        mAdapter.addItemDelegate(delegates);
        rvOrder.setLayoutManager(new WrapperLinerLayoutManager(this));
        rvOrder.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        mCoreHandler.getOrderListData();
    }

    @Override
    public void showData(List<XSOrderListV1Entity> lists) {
        // Clearing before adding makes a second load replace the rows instead of appending a copy
        // of them.
        mAdapter.clear();
        mAdapter.addAll(lists);
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void onStartActivity(String orderName, String orderCode, String orderPrice) {
        // The delegate hands over name, code and price, but XSPayActivity.startActivity takes
        // number, price and name, so the arguments are reordered here; the order code becomes the
        // order number on the payment screen.
        XSPayActivity.startActivity(this, orderCode, orderPrice, orderName);
    }
}
