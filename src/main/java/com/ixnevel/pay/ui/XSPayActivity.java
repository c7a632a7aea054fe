/*
 * Pays for one order. startActivity packs the order number, price and name into the Intent, and
 * the presenter is built from that Intent. getData loads the payment types into the list, and the
 * presenter drives the screen through the XSPayUIOption methods, ending in wxPay or aliPay.
 * Alipay's answer returns through mHandler on the main thread to onAliPayResult, which closes the
 * screen only when the payment succeeded.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSPayTypeDelegate;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.pay.PayManager;
import com.ixnevel.pay.ui.presenter.XSPayPresenter;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 订单支付; shows the order, lets the pupil choose how to pay and hands the order to
 * that payment service.
 */
public class XSPayActivity extends XSBaseActivity<XSPayPresenter> implements XSPayUIOption {

    private SToolBar sToolBar;
    private TextView tvOrderNumber;
    private TextView tvOrderPrice;
    private TextView tvOrderName;
    private TextView tvGoPay;
    private MultiItemAdapter mAdapter;

    /**
     * Hears Alipay's answer, which the payment task sends from its own thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this::onAliPayResult);

    /**
     * These three extra keys are how the order reaches the presenter, which gets this Intent in
     * getPresenter.
     */
    public static void startActivity(Context context, String orderNumber, String orderPrice, String orderName) {
        Intent intent = new Intent(context, XSPayActivity.class);
        intent.putExtra("xspayactivity_order_number", orderNumber);
        intent.putExtra("xspayactivity_order_price", orderPrice);
        intent.putExtra("xspayactivity_order_name", orderName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_pay;
    }

    @Override
    public XSPayPresenter getPresenter() {
        // Gives the presenter the starting Intent, so it holds the order that startActivity
        // packed.
        return new XSPayPresenter(getIntent());
    }

    @Override
    public XSPayUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
        tvOrderName = (TextView) findViewById(R.id.tvOrderName);
        tvGoPay = (TextView) findViewById(R.id.tvGoPay);
        RecyclerView rvPayType = (RecyclerView) findViewById(R.id.rvPayType);
        // mAdapter only knows XSPayTypeEntity rows, each drawn by XSPayTypeDelegate; other types
        // in the list have no delegate here.
        mAdapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(XSPayTypeEntity.class, new XSPayTypeDelegate());
        mAdapter.addItemDelegate(delegates);
        rvPayType.setLayoutManager(new WrapperLinerLayoutManager(this));
        rvPayType.setAdapter(mAdapter);
        // Runs only after the three order TextViews are found, because the order text ends up in
        // them through initViewText.
        mCoreHandler.initViewText();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                // Only the tapped position is passed on; the row's data is not read here.
                mCoreHandler.changeItemStatus(position);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
        // The pay button only asks mCoreHandler for the payment info; which type is chosen is not
        // read on this side.
        tvGoPay.setOnClickListener(v -> mCoreHandler.getPayInfo());
    }

    @Override
    public void getData() {
        // Loads the payment types, which arrive through showPaytypeList.
        mCoreHandler.getPayType();
    }

    @Override
    public void initViewText(String orderNumber, String orderPrice, String orderName) {
        tvOrderNumber.setText(orderNumber);
        tvOrderPrice.setText(orderPrice);
        tvOrderName.setText(orderName);
    }

    @Override
    public void showPaytypeList(List data) {
        // Clearing first means reloading the types replaces the rows rather than adding to them.
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public void notifyItem(int position) {
        // A range of one redraws only the row at position, for example the type just tapped.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showDialog(String info) {
        DialogUtilsV1.showLoadingDialog(this, info);
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void toast(String info) {
        ToastUtils.showCenterToast(info);
    }

    @Override
    public void wxPay(String info) {
        // WeChat gets no handler here, unlike aliPay, so onAliPayResult never sees its result.
        PayManager.WXPay(this, info);
    }

    @Override
    public void aliPay(String info) {
        // Passes mHandler so the Alipay answer, sent from the payment's own thread, is handled on
        // the main looper by onAliPayResult.
        PayManager.ALiPay(this, mHandler, info);
    }

    /**
     * Paid ("9000") refreshes the pupil's membership and closes the screen; otherwise the order
     * stays waiting for payment.
     */
    @SuppressWarnings("unchecked")
    private boolean onAliPayResult(Message msg) {
        // Messages of any other kind are ignored, yet still reported as handled.
        if (msg.what == PayManager.ALIPAY_SDK_FLAG) {
            // msg.obj is taken as Alipay's result map; ALIPayResultEntity reads the resultStatus
            // out of it.
            String resultStatus = new ALIPayResultEntity((Map<String, String>) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                PayHelper.paySuccess();
                finish();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showWarnToast("支付取消");
            } else {
                ToastUtils.showWarnToast("支付失败");
            }
        }
        // Returning true tells the Handler the message was handled, so its own handleMessage does
        // not run afterwards.
        return true;
    }
}
