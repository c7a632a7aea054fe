/*
 * Binds one payment-method row. The pay_platform code picks the label and the icon, and a check
 * mark appears only on the selected entry.
 */
package com.ixnevel.pay.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.pay.R;

import java.util.List;

public class XSPayTypeDelegate implements ItemDataDelegates<XSPayTypeEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_pay_type;
    }

    @Override
    public void handlerWayForItem(XSPayTypeEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ImageView ivPayType = (ImageView) holder.getView(R.id.ivPayType);
        ImageView ivPayTypeCheck = (ImageView) holder.getView(R.id.ivPayTypeCheck);
        TextView tvPayType = (TextView) holder.getView(R.id.tvPayType);
        String payPlatform = data.getPay_platform();
        // "1" picks the wx label and icon and "2" the zfb ones; any other code leaves the text and
        // icon as they were.
        switch (payPlatform) {
            case "1":
                tvPayType.setText("微信支付");
                ivPayType.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_pay_type_wx));
                break;
            case "2":
                tvPayType.setText("支付宝支付");
                ivPayType.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_pay_type_zfb));
                break;
            default:
                break;
        }
        // The check mark's current background is passed to setDrawablesTint with the primary
        // colour on each bind.
        Drawable drawable = ivPayTypeCheck.getBackground();
        XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorPrimary);
        // Visibility follows only the entity's isSelect flag; this delegate sets no click
        // listener, so moving the mark depends on the flag changing and the row being rebound.
        ivPayTypeCheck.setVisibility(data.isSelect() ? View.VISIBLE : View.GONE);
    }

}
