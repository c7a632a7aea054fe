/*
 * Binds recommended dubbing videos in two columns: each card gets a 16:9 thumbnail sized to half
 * the screen width less margins, the formatted duration, the title, a dubbed mark and a VIP lock.
 * The card width is computed once in the constructor and reused on every bind.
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

public class DubbingRecommendAdapter extends BaseAdapter<DubbingVideoData> {
    /**
     * Card width in pixels: half the display width minus 17.5dp, which is the 15dp outer plus
     * 2.5dp inner margin set in convert.
     */
    private int mDisplayWidth = 0;

    public DubbingRecommendAdapter(Context mBaseContext, List<DubbingVideoData> mData) {
        super(mBaseContext, R.layout.ssound_item_dubbing, mData);
        WindowManager wm = (WindowManager) mBaseContext.getSystemService(Context.WINDOW_SERVICE);

        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2;
        mDisplayWidth -= DisplayUtil.dip2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DubbingVideoData itemEntity) {
        ViewGroup base_layout = viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams baseLayoutParams = (ViewGroup.MarginLayoutParams) base_layout.getLayoutParams();
        // Even positions take the left column, with 15dp on the outside and 2.5dp toward the
        // neighbour; odd positions mirror it.
        if (viewHolder.getAdapterPosition() % 2 == 0) {
            baseLayoutParams.rightMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
            baseLayoutParams.leftMargin = DisplayUtil.dip2px(mBaseContext, 15);
        } else {
            baseLayoutParams.rightMargin = DisplayUtil.dip2px(mBaseContext, 15);
            baseLayoutParams.leftMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
        }
        base_layout.setLayoutParams(baseLayoutParams);


        // Thumbnail height keeps 16:9; a 480px card gives 480 * 9 / 16 = 270px.
        int imgHeight = mDisplayWidth * 9 / 16;
        int imgWidth = mDisplayWidth;
        SimpleDraweeView img_grid = viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) img_grid.getLayoutParams();
        layoutParams.height = imgHeight;
        layoutParams.width = imgWidth;
        img_grid.setLayoutParams(layoutParams);


        // Duration is parsed as milliseconds and passed in seconds, e.g. "90500" becomes 90.5; a
        // non-numeric value throws NumberFormatException.
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        viewHolder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, img_grid, itemEntity.imgpath, imgWidth, imgHeight);
        //0未配音; 1已经配音
        viewHolder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark == 1);

        //0收费； 1免费
        if (itemEntity.free == 1) {
            viewHolder.setVisible(R.id.vip_lock_point, false);
        } else {
            // Paid videos show the lock only to users whose VIP flag is 0.
            viewHolder.setVisible(R.id.vip_lock_point, UserInfoConfigs.getInstance().getIsVip() == 0);
        }
    }
}
