/*
 * Binds one order row: number, name, date and price text. It then shows either a pay button for a
 * pending order or a bottom bar for a completed one. The pay button hands the raw order fields to
 * the OnStartActivityListener given at construction.
 */
package com.ixnevel.pay.delegate;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

public class XSOrderListDelegate implements ItemDataDelegates<XSOrderListV1Entity> {


    private OnStartActivityListener listener;

    public XSOrderListDelegate(OnStartActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_order_list;
    }

    @Override
    public void handlerWayForItem(XSOrderListV1Entity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tvOrderNumber, "订单号：" + data.orderNumber);
        holder.setText(R.id.tvOrderName, data.orderName);
        holder.setText(R.id.tvOrderCreateTime, "订单日期：" + data.orderCreateTime);
        // The price is formatted by PayHelper.getMoney and written to two views.
        holder.setText(R.id.tvOrderPrice, "¥" + PayHelper.getMoney(data.orderPrice));
        holder.setText(R.id.tvOrderPriceV1, "¥" + PayHelper.getMoney(data.orderPrice));
        //0待支付，1已完成
        boolean isOver = TextUtils.equals(data.orderStatus, "1");
        holder.setText(R.id.tvOrderStatus, isOver ? "已完成" : "待支付");
        View tvGoPay = holder.getView(R.id.tvGoPay);
        View llBottom = holder.getView(R.id.llBottom);
        // The pay button and the bottom bar are always opposite: exactly one of them is visible.
        tvGoPay.setVisibility(isOver ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(isOver ? View.VISIBLE : View.GONE);
        tvGoPay.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the unformatted price string; with no listener the tap does nothing.
                listener.onStartActivity(data.orderName, data.orderNumber, data.orderPrice);
            }
        });
    }


    /**
     * Receives the name, number and raw price of a pending order whose pay button was tapped.
     */
    public interface OnStartActivityListener {
        void onStartActivity(String orderName, String orderCode, String orderPrice);
    }

}
