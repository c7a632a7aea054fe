/*
 * Binds a speaking-original row. It sets a tinted background and shows the original text when
 * present. It also loads an image from the entity's pic URL, and tapping the image opens a
 * preview. Empty text or an empty URL hides the matching view instead of leaving blank space.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:口语原文
 */
public class WroogBookDetailSpeakOriginalDelegate implements ItemDataDelegates<WroogBookOriginalEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_original;
    }

    @Override
    public void handlerWayForItem(WroogBookOriginalEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        // 设置口语原文背景
        View llParent = holder.getView(R.id.llParent);
        XSResourceUtil.setViewBackgroundDrawableByColor(llParent, R.drawable.ssound_bg_shape_rectangle_full_ffffff_6, R.color.ssound_white);

        // TextUtils.isEmpty counts both null and a zero-length string as empty, so either one
        // hides the text view.
        if (TextUtils.isEmpty(data.original)) {
            // The text view is hidden here when empty and shown again otherwise, so a recycled
            // row displays its own text.
            holder.setVisible(R.id.tvOriginal, false);//口语原文为空时,设置不显示
        } else {
            holder.setVisible(R.id.tvOriginal, true);
            holder.setText(R.id.tvOriginal, data.original);//设置读文原文字段
        }

        String imageUrl = data.pic; //原文解析说明对应图片

        SimpleDraweeView ivUrl = holder.getView(R.id.pic);//图片控件
        // The image view is set to GONE for a null or empty URL. Otherwise it is made visible
        // again, because a recycled view may have been hidden while bound to an earlier row.
        if (TextUtils.isEmpty(imageUrl)) {
            ivUrl.setVisibility(View.GONE);
        } else {
            ivUrl.setVisibility(View.VISIBLE);
            SimpleDraweeViewUtil.getinstance().showImageWrapContent(ivUrl, imageUrl);
            // The click listener is attached only when there is an image. It captures imageUrl, so
            // the preview always opens the image of the row it was bound with.
            ivUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview call takes a list, so the single URL is wrapped in a one-element
                    // ArrayList.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(urls);
                }
            });
        }
    }

}
