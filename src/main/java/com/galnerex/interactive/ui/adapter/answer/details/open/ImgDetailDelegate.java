/*
 * Binds an image entity to its row. It tints the row background, loads the entity's URL into the
 * drawee view, and makes a tap open a preview of that single image through the router. When the
 * URL is empty, no image is loaded and no tap handler is attached.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class ImgDetailDelegate implements ItemDataDelegates<ImgEntity> {
    @Override
    public int getItemType(List<ImgEntity> list, int i) {
        return R.layout.ssound_item_open_question_detail_img;
    }

    @Override
    public void handlerWayForItem(ImgEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        View base_layout = holder.getView(R.id.base_layout);
        Drawable background = base_layout.getBackground();
        XSResourceUtil.setDrawablesTint(background,R.color.ssound_color_f9f9f9);
        base_layout.setBackgroundDrawable(background);

        // The URL is held in a final local so the click listener below can capture it.
        final String imageUrl = data.imgUrl;
        SimpleDraweeView ivUrl = holder.getView(R.id.id_tp_paper_title_pic_content);
        // An empty or null URL skips both the load and the click handler, because
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(imageUrl)){
            ivUrl.setImageURI(Uri.parse(imageUrl));
            ivUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview call takes a list, so each tap wraps the one URL in a new
                    // single-element list.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(images);
                }
            });
        }
    }
}
