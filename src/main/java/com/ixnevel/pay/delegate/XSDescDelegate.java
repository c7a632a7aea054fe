/*
 * Binds the VIP description row. The payment link opens the payment agreement page in a
 * WebViewActivity. Tapping the check area toggles a check mark and reports the new state to the
 * presenter carried by the entity.
 */
package com.ixnevel.pay.delegate;

import android.content.Context;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

public class XSDescDelegate implements ItemDataDelegates<XSDescEntity> {

    private Context context;

    public XSDescDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List list, int position) {
        // Every item uses the same layout, whatever the list or position.
        return R.layout.ssound_item_vip_desc;
    }

    @Override
    public void handlerWayForItem(XSDescEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.getView(R.id.tvPayment).setOnClickListener(v ->
                WebViewActivity.startActivity(context, BuildConfigs.getInstance().getPaymentUrl(), "用户付费协议"));
        View rlCheck = holder.getView(R.id.rlCheck);
        View ivCheck = holder.getView(R.id.ivCheck);
        XSVipCenterPresenter presenter = data.presenter;
        // The check mark's visibility is the only record of the state: GONE means unchecked, so
        // the first tap shows the mark and passes true.
        rlCheck.setOnClickListener(v -> {
            if (ivCheck.getVisibility() == View.GONE) {
                ivCheck.setVisibility(View.VISIBLE);
                presenter.changeGoPayStatus(true);
            } else {
                ivCheck.setVisibility(View.GONE);
                presenter.changeGoPayStatus(false);
            }
        });
    }
}
