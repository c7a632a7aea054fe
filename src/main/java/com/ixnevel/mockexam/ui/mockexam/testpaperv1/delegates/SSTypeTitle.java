/*
 * Binds the title row of the test paper. It renders flag and title as HTML in a Times New Roman
 * TextView and colours the title by the entity's reading flag. It also shows an optional picture
 * that opens a preview when tapped; with no pic the picture view is hidden.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DeviceUtil;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.FontUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class SSTypeTitle implements ItemDataDelegates<SSTypeTitleEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Flag and title are joined with one space before parsing, so any markup in either one is
        // rendered rather than shown as text.
        holder.setText(R.id.id_tp_paper_title, Html.fromHtml(data.flag + " " + data.title));
        FontUtils.setTimesNewRomanTypeFace((TextView) holder.getView(R.id.id_tp_paper_title));
        Context context = holder.itemView.getContext();
        String imageUrl = data.pic;
        SimpleDraweeView ivUrl = holder.getView(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            ivUrl.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(ivUrl, imageUrl);
            // The target width is the screen width less 40 dp. If dip2px returns 120 for 40, a
            // 1080-pixel screen gives 960 pixels, which is passed to the controller listener with
            // the URL.
            int widthPixels = DeviceUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 40);
            TPViewController.setControllerListener(ivUrl, imageUrl, widthPixels);
            ivUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a one-element list that holds only this title's picture
                    // URL.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(urls);
                }
            });
        } else {
            ivUrl.setVisibility(View.GONE);
        }
        holder.setTextColor(R.id.id_tp_paper_title, ContextCompat.getColor(holder.getItemView().getContext(),
                data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
    }
}
