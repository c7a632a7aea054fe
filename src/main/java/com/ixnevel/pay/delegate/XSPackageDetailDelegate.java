/*
 * Binds one package option: name, per-day price, struck-through original price, current price, a
 * hot badge and a highlight when selected. Each amount goes through PayHelper.getMoney before it
 * is shown.
 */
package com.ixnevel.pay.delegate;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

public class XSPackageDetailDelegate implements ItemDataDelegates<XSGoodsDetailEntity> {


    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_package_detail;
    }

    @Override
    public void handlerWayForItem(XSGoodsDetailEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tvName, data.getName());

        String desc = PayHelper.getMoney(data.getDes());
        // An empty formatted amount leaves the per-day text blank instead of showing "(¥/天)".
        holder.setText(R.id.tvDesc, TextUtils.isEmpty(desc) ? "" : "(¥" + desc + "/天)");
        TextView tvOriginalPrice = (TextView) holder.getView(R.id.tvOriginalPrice);
        // setFlags replaces the paint's whole flag set with the strike-through flag.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("¥" + PayHelper.getMoney(data.getOriginal_price()));
        holder.setText(R.id.tvPrice, "¥" + PayHelper.getMoney(data.getPrice()));
        // The badge shows only when the hot field equals "1".
        boolean hot = TextUtils.equals("1", data.getHot());
        holder.getView(R.id.tvHot).setVisibility(hot ? View.VISIBLE : View.GONE);
        // Unselected rows get a null background, which clears any highlight left on a reused view
        // holder.
        holder.getView(R.id.llItemParent).setBackgroundDrawable(data.isSelect() ?
                XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_multiple_colorprimay_coloraccent30_6)
                : null);

    }


}
