/*
 * Drives the payment screen for one order. It takes the order number, price and name from the
 * launching Intent, loads the available pay types, tracks which one is selected and requests the
 * payment data for the chosen type. getPayType fills data and marks the item at currentIndex
 * selected, and changeItemStatus moves that mark. getPayInfo builds its request from data and
 * currentIndex, so it sends nothing until getPayType has delivered a list that contains
 * currentIndex. The reply goes to the wxPay or aliPay view call according to the selected type's
 * pay_platform.
 */
package com.ixnevel.pay.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSPayPresenter extends XSCommonPresenter<XSPayUIOption> {
    private String orderNumber;
    private String orderPrice;
    private String orderName;
    /**
     * Pay types from the server; null until getPayType's reply arrives, and the objects in it
     * carry the selection flag the view shows.
     */
    private List<XSPayTypeEntity> data;
    /**
     * Index into data of the selected pay type; it starts at 0, so the first type is preselected.
     */
    private int currentIndex = 0;

    public XSPayPresenter(Intent intent) {
        // getStringExtra yields null for any extra the Intent lacks; orderNumber is later sent as
        // order_id, and all three values are shown by initViewText.
        orderNumber = intent.getStringExtra("xspayactivity_order_number");
        orderPrice = intent.getStringExtra("xspayactivity_order_price");
        orderName = intent.getStringExtra("xspayactivity_order_name");

    }

    public void getPayInfo() {
        if (CollectionUtils.isInnerOfBounds(data, currentIndex)) {
            showDialog(XSResourceUtil.getString(R.string.ssound_txt_get_pay_info));
            XSPayTypeEntity entity = data.get(currentIndex);
            String id = entity.getId();
            final String pay_platform = entity.getPay_platform();

            Map<String, String> options = new HashMap<>();
            options.put("order_id", orderNumber);
            options.put("pay_type", id);
            Api.instance().getPayService().getOrderPayment(options)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<String>() {
                        @Override
                        public void onNext(String baseEntity) {
                            Gson gson  =new Gson();
                            // The reply arrives as a raw string and is parsed into a BaseEntity
                            // with no type given for data, so data is whatever Gson builds from
                            // the JSON; for pay_platform "1" it is serialized back to JSON for
                            // wxPay, and for "2" it is cast to String for aliPay.
                            BaseEntity baseEntity1 =  gson.fromJson(baseEntity, BaseEntity.class);
                            // String.valueOf compares the text of status, so a status of 1000
                            // gives "1000" and dispatches, while any other status shows the server
                            // msg as a toast.
                            if (TextUtils.equals("1000", String.valueOf(baseEntity1.status))) {
                                Object data = baseEntity1.data;
                                // A pay_platform other than "1" or "2" reaches no branch, and the
                                // dialog is still dismissed below.
                                switch (pay_platform) {
                                    case "1":
                                        wxPay(gson.toJson(data));
                                        break;
                                    case "2":
                                        aliPay((String) baseEntity1.data);
                                        break;
                                }
                            } else {
                                String msg = baseEntity1.msg;
                                toast(msg);
                            }
                            dismissDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissDialog();
                        }
                    });
        }
    }


    public void getPayType() {
        Map<String, String> options = new HashMap<>();
        options.put("source_id", "1");
        Api.instance().getPayService().getOrderType(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSPayTypeEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSPayTypeEntity>> baseEntity) {
                        data = baseEntity.data;
                        // The list is shown only when currentIndex falls inside it, with that item
                        // already marked selected; this request opens no dialog.
                        if (CollectionUtils.isInnerOfBounds(data, currentIndex)) {
                            data.get(currentIndex).setSelect(true);
                            showPayTypeList(data);
                        }
                    }
                });
    }


    public void changeItemStatus(int position) {
        // Example: with currentIndex 0 and position 2, item 0 is unselected and refreshed, then
        // item 2 is selected and refreshed; a position outside data still becomes currentIndex,
        // after which getPayInfo sends nothing.
        if (position != currentIndex) {
            if (CollectionUtils.isInnerOfBounds(data, currentIndex)) {
                data.get(currentIndex).setSelect(false);
                notifyItem(currentIndex);
            }

            currentIndex = position;
            if (CollectionUtils.isInnerOfBounds(data, currentIndex)) {
                data.get(currentIndex).setSelect(true);
                notifyItem(currentIndex);
            }
        }
    }

    private void toast(String info) {
        if (isAttached()) {
            mUIOption.toast(info);
        }
    }

    private void wxPay(String info) {
        if (isAttached()) {
            mUIOption.wxPay(info);
        }
    }

    private void aliPay(String info) {
        if (isAttached()) {
            mUIOption.aliPay(info);
        }
    }

    private void showDialog(String info) {
        if (isAttached()) {
            mUIOption.showDialog(info);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }


    private void notifyItem(int position) {
        if (isAttached()) {
            mUIOption.notifyItem(position);
        }
    }


    public void initViewText() {
        if (isAttached()) {
            mUIOption.initViewText(orderNumber, "¥" + PayHelper.getMoney(orderPrice), orderName);
        }
    }

    private void showPayTypeList(List data) {
        if (isAttached()) {
            mUIOption.showPaytypeList(data);
        }
    }
}
