/*
 * Binds DubbingVideoData items into the same two-column ssound_item_dubbing grid as
 * DubbingActAdapter, with the side margins reversed by parity. It also has a VIP lock badge that
 * depends on whether the item is free and on the global user state. The constructor fixes a single
 * cover width, which convert reuses to size every cover at 16:9 before loading the image at that
 * size.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

/**
 * 功能：配音融合 配音ADAPTER
 */

public class DubbingFraAdapter extends BaseAdapter<DubbingVideoData> {


    private int mDisplayWidth = 0;

    public DubbingFraAdapter(Context context, List data) {
        super(context, R.layout.ssound_item_dubbing, data);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2;
        // For example, a 1080px screen where 17.5dp is 35px gives 1080 / 2 - 35 = 505px.
        mDisplayWidth -= DisplayUtil.dip2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DubbingVideoData itemEntity) {
        // 动态适配position
        ViewGroup baseLayout = (ViewGroup) viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams baseLp = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get 2.5dp on the left and 15dp on the right, and odd positions get the
        // reverse; parity alone decides the column.
        if (viewHolder.getAdapterPosition() % 2 == 0) {
            baseLp.rightMargin = DisplayUtil.dip2px(mBaseContext, 15f);
            baseLp.leftMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
        } else {
            baseLp.rightMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
            baseLp.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        }
        baseLayout.setLayoutParams(baseLp);
        // 动态计算图片宽高
        int coverHeight = mDisplayWidth * 9 / 16;
        int coverWidth = mDisplayWidth;
        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams coverLp = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
        // The height is 505 * 9 / 16 = 284px after integer truncation, and it is applied together
        // with the width so the image loader below decodes to the displayed size.
        coverLp.height = coverHeight;
        coverLp.width = coverWidth;
        cover.setLayoutParams(coverLp);
        // 动态设置数据
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        viewHolder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, cover, itemEntity.imgpath, coverWidth, coverHeight);
        // The done marker appears only when doneMark == 1, and any other value hides it.
        viewHolder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark == 1);
        // Free items never show the lock. For other items, the lock shows only while
        // UserInfoConfigs reports getIsVip() == 0, so the badge follows whatever the singleton
        // holds at bind time.
        if (itemEntity.free == 1) {
            viewHolder.setVisible(R.id.vip_lock_point, false);
        } else viewHolder.setVisible(R.id.vip_lock_point, UserInfoConfigs.getInstance().getIsVip() == 0);
    }

}
