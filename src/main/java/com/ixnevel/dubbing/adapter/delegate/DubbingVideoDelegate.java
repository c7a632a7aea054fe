/*
 * Binds one dubbing-video card in a two-column grid. The constructor works out a cover width once
 * from half the screen width. Each bind then mirrors the card margins by column parity, sizes the
 * cover at 16:9, and loads the image at that size. It also fills in the duration and title, and
 * toggles the done dot and the VIP lock from the item's flags and the user's VIP state.
 */
package com.ixnevel.dubbing.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

public class DubbingVideoDelegate implements ItemDataDelegates<DubbingVideoData> {

    /**
     * The cover width in pixels, fixed at construction. All cards share it, so a change in screen
     * width afterwards is not reflected.
     */
    private int mDisplayWidth = 0;

    public DubbingVideoDelegate(Activity activity) {
        //计算图片宽高 按照16:9 计算
        mDisplayWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
        // This subtracts 17.5dp (9.5 + 6 + 2) converted to pixels. On a 1080px-wide screen, that
        // is 540 minus those pixels.
        mDisplayWidth -= DisplayUtil.dip2px(activity, 9.5f + 6 + 2f);
    }

    @Override
    public int getItemType(List list, int postion) {
        // The layout id doubles as the view type, the same for every list and position.
        return R.layout.ssound_item_dubbing;
    }

    @Override
    public void handlerWayForItem(DubbingVideoData data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        //判断是否是单数
        View root = holder.itemView;
        Context context = root.getContext();

        ViewGroup bg_lyout = (ViewGroup) root.findViewById(R.id.base_layout);
        ViewGroup.MarginLayoutParams base = (ViewGroup.MarginLayoutParams) bg_lyout.getLayoutParams();

        // Even positions are treated as the left column: 15dp outside and 2.5dp toward the middle.
        // Odd positions mirror this.
        if (position % 2 == 0) {
            base.rightMargin = DisplayUtil.dip2px(context, 2.5f);
            base.leftMargin = DisplayUtil.dip2px(context, 15f);
        } else {
            base.rightMargin = DisplayUtil.dip2px(context, 15f);
            base.leftMargin = DisplayUtil.dip2px(context, 2.5f);
        }
        bg_lyout.setLayoutParams(base);


        int cover_width = mDisplayWidth;
        // Integer division rounds down, so a width of 488 gives a height of 4392 / 16 = 274.
        int cover_height = cover_width * 9 / 16;
        //初始化 封面布局 并计算宽高
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) root.findViewById(R.id.img_grid);
        ViewGroup.MarginLayoutParams layView = (ViewGroup.MarginLayoutParams) simpleDraweeView.getLayoutParams();
        layView.height = cover_height;
        layView.width = cover_width;
        simpleDraweeView.setLayoutParams(layView);

        //durations
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(data.duration) / 1000));
        // The duration set just above is read as a millisecond string and divided by 1000: "65000"
        // becomes 65.0 seconds for TimeUtil. A null or non-numeric value makes parseDouble throw
        // before the title is set.
        holder.setText(R.id.title, data.title);

        //加载图片
        ImageLoaderUtils.loadImage(context, (SimpleDraweeView) root.findViewById(R.id.img_grid),
                data.imgpath, cover_width, cover_height);

        //判断点击点是否显示
        holder.setVisible(R.id.ic_dubbing_point, data.doneMark == 1);
        //判断vip标识
        if (data.free == 1) {
            // Free items (free == 1) never show the lock. Other items show it only when getIsVip()
            // returns 0, and doneMark == 1 is the only value that shows the done dot.
            holder.setVisible(R.id.vip_lock_point, false);
        } else {
            holder.setVisible(R.id.vip_lock_point, UserInfoConfigs.getInstance().getIsVip() == 0 ? true : false);
        }
    }
}
