/*
 * Runs the membership screen, which loads the purchasable packages, tracks the selected one,
 * creates an order for it and redeems card codes. getPackageData caches the package list in data
 * and marks the entry at currentIndex selected, and setItemPackage moves that mark. makeOrder
 * builds its request from the same pair, then hands the created order to startXiaoMiActivity or
 * jumpPayPager. Card codes take two steps: checkCardInfo looks the code up and asks the view to
 * confirm, and cardPay redeems it and reports paySuccess. Each view call is wrapped in an
 * isAttached() check.
 */
package com.ixnevel.pay.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSVipCenterPresenter extends XSCommonPresenter<XSVipCenterUIOption> {
    private List<XSGoodsDetailEntity> data;
    private int currentIndex = 0;

    /**
     * 清空套餐数据
     */
    public void resetData() {
        // getPackageData only sends a request while data is empty, so clearing it here makes the
        // next getPackageData call fetch again; currentIndex is left as it is.
        data = null;
    }

    /**
     * 获取可选套餐列表
     */
    public void getPackageData() {
        // The request is skipped when isHasMemberPay() is false or a non-empty list is already
        // cached, so repeated calls cost no request.
        if (BuildConfigs.getInstance().isHasMemberPay() && !CollectionUtils.isNotEmpty(data)) {
            showDialog("加载中...");
            Map<String, String> options = new HashMap<>();
            options.put("app_id", BuildConfigs.getInstance().getAppId());
            Api.instance().getPayService().getGoodsList(options)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<List<XSGoodsDetailEntity>>>() {
                        @Override
                        public void onNext(BaseEntity<List<XSGoodsDetailEntity>> baseEntity) {
                            dismissDialog();
                            data = baseEntity.data;
                            if (CollectionUtils.isNotEmpty(data)) {
                                // currentIndex is kept when it is within the new list, so a
                                // selection made before a reset carries over; otherwise the first
                                // package is selected.
                                if (!CollectionUtils.isInnerOfBounds(data, currentIndex)) {
                                    currentIndex = 0;
                                }
                                data.get(currentIndex).setSelect(true);
                                showPackageDetail(data);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * 更改套餐状态
     *
     * @param position
     */
    public void setItemPackage(int position) {
        // This runs only for a new position on a non-empty list; the old item is cleared and
        // refreshed before currentIndex moves, so the view redraws both rows.
        if (currentIndex != position && CollectionUtils.isNotEmpty(data)) {
            //1.设置当前的状态
            data.get(currentIndex).setSelect(false);
            //2.notifyData
            notifyItem(currentIndex);
            currentIndex = position;
            //3.notifyData
            data.get(currentIndex).setSelect(true);
            notifyItem(currentIndex);
        }
    }


    /**
     * 创建订单
     */
    public void makeOrder() {
        // No dialog is shown for this request, and errors get only XSObserver's own handling.
        Api.instance().getPayService()
                .makeorder(createMakeOrderParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSMakeOrderEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSMakeOrderEntity> baseEntity) {
                        XSMakeOrderEntity data = baseEntity.data;
                        List<XSMakeOrderEntity.GoodsBean> goods = data.getGoods();
                        if (CollectionUtils.isNotEmpty(goods)) {
                            // Only the first goods entry of the created order is used, and an
                            // order with no goods gives a toast instead. The two targets take
                            // their arguments in different orders: startXiaoMiActivity takes name,
                            // number, price, while jumpPayPager takes number, name, price.
                            XSMakeOrderEntity.GoodsBean goodsBean = goods.get(0);
                            String orderName = goodsBean.getGoods_name();
                            String orderPrice = goodsBean.getPrice();
                            String orderNumber = goodsBean.getOrder_id();
                            if (BuildConfigs.getInstance().isXiaoMiDevice()) {
                                startXiaoMiActivity(orderName, orderNumber, orderPrice);
                            } else {
                                jumpPayPager(orderNumber, orderName, orderPrice);
                            }

                        } else {
                            toastInfo("生成订单失败，请联系运维人员");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    /**
     * 生成订单参数
     *
     * @return
     */
    private Map<String, String> createMakeOrderParam() {
        // When currentIndex is outside data the map stays empty, and makeorder is called with no
        // goods entry. Example: a selected package with id 42 gives goods =
        // [{"goods_id":42,"quantity":1}], so the quantity is always 1.
        Map<String, String> options = new HashMap<>();
        if (CollectionUtils.isInnerOfBounds(data, currentIndex)) {
            int id = data.get(currentIndex).getId();
            String param = String.format("[{\"goods_id\":%d,\"quantity\":1}]", id);
            Log.e("devlog", "createMakeOrderParam: " + param);
            options.put("goods", param);
        }
        return options;
    }

    /**
     * 获取卡密信息
     *
     * @param cardPwd 卡密密码
     */
    public void checkCardInfo(final String cardPwd) {
        // A null or empty code is ignored without any message.
        if (!TextUtils.isEmpty(cardPwd)) {
            showDialog("获取卡密信息...");

            Map<String, String> options = new HashMap<>();
            options.put("app_id", BuildConfigs.getInstance().getAppId());
            options.put("cd_key", cardPwd);
            Api.instance().getPayService().getCardInfo(options)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<XSCardInfoEntity>>() {
                        @Override
                        public void onNext(BaseEntity<XSCardInfoEntity> baseEntity) {
                            dismissDialog();
                            XSCardInfoEntity data = baseEntity.data;
                            // A state of 1 shows the card_over string as a toast; any other state
                            // asks the view to confirm, passing it the code and the good name.
                            if (data.state != 1) {
                                showMakeSureDialog(cardPwd, data.good_name);
                            } else {
                                toastInfo(XSResourceUtil.getString(R.string.ssound_txt_card_over));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Server-side errors show their msg through showErrorTip in place of
                            // XSObserver's default handling, and other errors keep the default;
                            // the dialog closes in both cases.
                            if (e instanceof XSServerException) {
                                XSServerException e1 = (XSServerException) e;
                                showErrorTip(e1.msg);
                            } else {
                                super.onError(e);
                            }
                            dismissDialog();

                        }
                    });
        }
    }

    /**
     * 卡密支付
     *
     * @param cardPwd 卡密密码
     */
    public void cardPay(String cardPwd) {
        // Unlike checkCardInfo, this method does not check cardPwd for emptiness, and source is
        // fixed to "1".
        showDialog("卡密支付中...");

        Map<String, String> options = new HashMap<>();
        options.put("app_id", BuildConfigs.getInstance().getAppId());
        options.put("cd_key", cardPwd);
        options.put("source", "1");

        Api.instance().getPayService()
                .exchange(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCardPayEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCardPayEntity> baseEntity) {
                        // The reply body is not read, so any onNext counts as success.
                        dismissDialog();
                        paySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();

                    }
                });
    }

    /**
     * Called only from cardPay's onNext.
     */
    private void paySuccess() {
        if (isAttached()) {
            mUIOption.paySuccess();
        }
    }

    private void jumpPayPager(String orderNumber, String orderName, String orderPrice) {
        if (isAttached()) {
            mUIOption.jumpPayPager(orderNumber, orderName, orderPrice);
        }
    }

    private void showMakeSureDialog(String cardPwd, String type) {
        if (isAttached()) {
            mUIOption.showMakeSureDialog(cardPwd, type);
        }
    }

    private void showErrorTip(String msg) {
        if (isAttached()) {
            mUIOption.showErrorTip(msg);
        }
    }

    private void toastInfo(String message) {
        if (isAttached()) {
            mUIOption.toastInfo(message);
        }
    }


    /**
     * Unlike the other wrappers this one is public, so callers outside the presenter can toggle
     * the state directly.
     */
    public void changeGoPayStatus(boolean isCanClick) {
        if (isAttached()) {
            mUIOption.changeGoPayStatus(isCanClick);
        }
    }


    private void notifyItem(int position) {
        if (isAttached()) {
            mUIOption.notifyItem(position);
        }
    }

    /**
     * The list comes from getPackageData's data, so the XSDescEntity is appended to that same
     * list. data then holds one entry past the packages, and that entry keeps a reference to this
     * presenter. The entry is added only while isAttached() holds.
     */
    private void showPackageDetail(List list) {
        if (isAttached()) {
            XSDescEntity entity = new XSDescEntity();
            entity.presenter = this;
            list.add(entity);
            mUIOption.showPackageDetail(list);
        }
    }

    private void showDialog(String message) {
        if (isAttached()) {
            mUIOption.showDialog(message);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void startXiaoMiActivity(String orderName, String orderNumber, String orderPrice) {
        if (isAttached()) {
            mUIOption.startXiaoMiActivity(orderName, orderNumber, orderPrice);
        }
    }

}
