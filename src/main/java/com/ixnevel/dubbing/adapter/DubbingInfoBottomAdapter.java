/*
 * Fills a horizontal recommendation strip on the detail screen with VideoEntity cards laid out in
 * ssound_item_dubbing_hor. The constructor sizes each card so that two fit across the screen.
 * convert applies that width, widens the last card's left margin, sizes the cover to 16:9, and
 * binds the duration, title and image. setErrorDataView swaps in a network-error view, whose
 * button reports code 1 to the host context.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.adapterview.BaseNetworkErrorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能：详情推荐信息流
 */

public class DubbingInfoBottomAdapter extends BaseAdapter<VideoEntity> {

    private int mDisplayWidth = 0;

    public DubbingInfoBottomAdapter(Context context, List<VideoEntity> data) {
        super(context, R.layout.ssound_item_dubbing_hor, data);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The full display width is read here and reduced just below, using 45dp of spacing. With
        // 45dp as 90px on a 1080px screen, each card is (1080 - 90) / 2 = 495px wide.
        mDisplayWidth = wm.getDefaultDisplay().getWidth();
        // 45 每个间距（30）+最右侧间距（15）
        mDisplayWidth = (mDisplayWidth - DisplayUtil.dip2px(mBaseContext, 45f)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, VideoEntity itemEntity) {
        // 动态适配position
        ViewGroup baseView = (ViewGroup) viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams baseLp = (ViewGroup.MarginLayoutParams) baseView.getLayoutParams();
        // Only the final position, getData().size() - 1, has its margins changed, to 0 on the
        // right and 15dp on the left.
        if (viewHolder.getAdapterPosition() == getData().size() - 1) {
            baseLp.rightMargin = 0;
            baseLp.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        }
        // Every card gets the same fixed width, whatever its content.
        baseLp.width = mDisplayWidth;
        baseView.setLayoutParams(baseLp);
        // 动态计算图片宽高
        int coverHeight = mDisplayWidth * 9 / 16;
        // The cover height is 495 * 9 / 16 = 278px after integer truncation, and the cover width
        // equals the card width.
        int coverWidth = mDisplayWidth;
        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams coverLp = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
        coverLp.height = coverHeight;
        coverLp.width = coverWidth;
        // 动态设置数据
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        viewHolder.setText(R.id.title, itemEntity.title);
        // The image is requested at the computed cover size. As in the grid adapters, a
        // non-numeric duration throws before this point.
        ImageLoaderUtils.loadImage(mBaseContext, cover, itemEntity.imgpath, coverWidth, coverHeight);
    }


    @Override
    public void setErrorDataView() {
        // Reuses the base adapter's empty-view slot for the network-error state, so this view
        // replaces any empty view set earlier.
        BaseNetworkErrorView netWorkErrorView = new BaseNetworkErrorView(mBaseContext, getEmptyView());
        netWorkErrorView.mEmptyButtonClickListener = v -> {
            // The cast is guarded by instanceof, so the retry button does nothing when the context
            // lacks ExceptionViewCallBack.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 1);
            }
        };
        this.setEmptyView(netWorkErrorView);
    }


}
