/*
 * Binds DubbingVideoData items into the ssound_item_dubbing layout for a two-column grid. The
 * constructor computes one cover width from the screen width. Each convert call reuses that width:
 * it sets side margins by position parity, sizes the cover to 16:9, and fills in the duration,
 * title, image and done marker.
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

import java.util.List;

/**
 * 功能：活动 配音ADAPTER
 */

public class DubbingActAdapter extends BaseAdapter<DubbingVideoData> {


    private int mDisplayWidth = 0;

    public DubbingActAdapter(Context context, List data) {
        super(context, R.layout.ssound_item_dubbing, data);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Takes half the default display width, minus 17.5dp. On a 1080px screen where 17.5dp is
        // 35px, this gives 540 - 35 = 505px. The value is read only once, here.
        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2;
        mDisplayWidth -= DisplayUtil.dip2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DubbingVideoData itemEntity) {
        ViewGroup baseLayout = (ViewGroup) viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams baseLp = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get 15dp on the left and 2.5dp on the right, and odd positions get the
        // mirror image, so the two columns meet with 5dp between them.
        if (viewHolder.getAdapterPosition() % 2 == 0) {
            baseLp.rightMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
            baseLp.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        } else {
            baseLp.rightMargin = DisplayUtil.dip2px(mBaseContext, 15f);
            baseLp.leftMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
        }
        baseLayout.setLayoutParams(baseLp);
        // Integer math keeps the cover at 16:9 and truncates: 505 * 9 / 16 = 284px.
        int coverHeight = mDisplayWidth * 9 / 16;
        int coverWidth = mDisplayWidth;
        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams coverLp = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
        coverLp.height = coverHeight;
        coverLp.width = coverWidth;
        cover.setLayoutParams(coverLp);
        // The duration string is parsed and divided by 1000, so "95000" reaches timeFormat as
        // 95.0. A non-numeric or null duration throws here.
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        viewHolder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, cover, itemEntity.imgpath, coverWidth, coverHeight);
        // The marker shows only when doneMark is exactly 1.
        viewHolder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark == 1);
    }


}
