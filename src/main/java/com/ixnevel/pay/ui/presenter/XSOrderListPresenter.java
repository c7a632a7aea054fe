/*
 * Drives the order list screen by loading the user's orders and turning them into rows for the
 * view. getOrderListData shows a dialog, requests the list on an IO thread and handles the reply
 * on the main thread. createEntity flattens each server entity into an XSOrderListV1Entity, and
 * the finished list goes to showData. Every view call goes through a wrapper that checks
 * isAttached() first, so replies that arrive once it is false change nothing on screen.
 */
package com.ixnevel.pay.ui.presenter;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XSOrderListPresenter  extends XSCommonPresenter<XSOrderListUIOption> {

    public void getOrderListData() {
        showDialog();
        Api.instance().getPayService().getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSOrderListEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSOrderListEntity>> baseEntity) {
                        // The dialog is dismissed before the empty check, so it closes even when
                        // the list is null or empty; in that case showData is not called and the
                        // view keeps whatever it showed before.
                        dismissDialog();
                        List<XSOrderListEntity> data = baseEntity.data;
                        if (CollectionUtils.isNotEmpty(data)) {
                            List<XSOrderListV1Entity> lists = new ArrayList<>();
                            for (XSOrderListEntity item:data) {
                                XSOrderListV1Entity entity = createEntity(item);
                                lists.add(entity);
                            }
                            showData(lists);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error first gets XSObserver's own handling, then the dialog opened
                        // at the start of the request is closed.
                        super.onError(e);
                        dismissDialog();
                    }


                });
    }

    /**
     * The order id and pay status are copied as given; name, price and create time stay "" for an
     * order with no goods, and otherwise come from the first goods item.
     */
    private XSOrderListV1Entity createEntity(XSOrderListEntity orderListEntity) {
        XSOrderListV1Entity entity = new XSOrderListV1Entity();
        String orderNumber = orderListEntity.getId();
        String payStatus = orderListEntity.getPay_status();
        String orderName = "";
        String orderPrice = "";
        String orderCreateTime = "";
        if (CollectionUtils.isNotEmpty(orderListEntity.getGoods())) {
            // only the first goods item is shown
            for (XSOrderListEntity.GoodsBean dataBean : orderListEntity.getGoods()) {
                orderName = dataBean.getGoods_name();
                orderPrice = dataBean.getPrice();
                orderCreateTime = dataBean.getCreate_time();
                break;
            }
        }
        entity.orderNumber = orderNumber;
        entity.orderStatus = payStatus;
        entity.orderName = orderName;
        entity.orderPrice = orderPrice;
        entity.orderCreateTime = orderCreateTime;
        return entity;
    }

    private void showData(List<XSOrderListV1Entity> lists) {
        if (isAttached()) {
            mUIOption.showData(lists);
        }
    }

    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

}
