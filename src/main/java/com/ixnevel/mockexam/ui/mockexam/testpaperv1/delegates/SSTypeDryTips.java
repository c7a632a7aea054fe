/*
 * Binds a tips row made of an HTML title prefixed with the entity's flag, an optional tappable
 * image and an optional video. The text colour depends on whether the item is being read, and the
 * typeface is set to Times New Roman. When the video finishes while visible, the row leaves full
 * screen and calls releaseVideoLatch on the presenter carried by the entity.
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
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

import java.util.ArrayList;
import java.util.List;

public class SSTypeDryTips implements ItemDataDelegates<SSTypeDryTipsEntity> {

    @Override
    public int getItemType(List lists, int index) {
        return R.layout.ssound_view_test_pager_v1_title_dry_tips;
    }

    @Override
    public void handlerWayForItem(final SSTypeDryTipsEntity items, BaseRecyclerAdapter.BaseViewHolder holder, int index) {
        String title = items.title;
        // flag and title are joined before HTML parsing, so markup in flag can style the start of
        // the title.
        holder.setText(R.id.id_tv_tp_paper_content, Html.fromHtml(items.flag + title));
        Context context = holder.itemView.getContext();
        final String imageUrl = items.imageUrl;
        SimpleDraweeView ivUrl = holder.getView(R.id.id_tv_tp_paper_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            ivUrl.setVisibility(View.VISIBLE);
            // Set only when an image is present; the else branch does not change the background.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(ivUrl, imageUrl);
            // Width available to the image is the screen width minus 40dp. For example, on a
            // 1080px screen where 40dp is 120px, the width is 960px.
            int cardWidth = DeviceUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 40);
            TPViewController.setControllerListener(ivUrl, imageUrl, cardWidth);
            ivUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview router takes a list, so the one URL is wrapped in it.
                    ArrayList<String> data = new ArrayList<>();
                    data.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(data);
                }
            });
        } else {
            ivUrl.setVisibility(View.GONE);
        }
        // The reading state selects the reading colour; otherwise the default mock exam colour is
        // used.
        holder.setTextColor(R.id.id_tv_tp_paper_content, ContextCompat.getColor(holder.getItemView().getContext(), items.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.id_tv_tp_paper_content));
        MockVideoView videoView = holder.getView(R.id.video_view);
        String videoUrl = items.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // Builds a single playback source whose clarity label is one space and whose URL is
            // videoUrl.
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            videoView.setOnCompletionListener(new VideoPlayerLayout.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Acts only while the view is visible: it leaves full screen first, then lets
                    // the presenter release its video latch.
                    if (videoView.isVisible()) {
                        MockVideoView.cancelFullScress();
                        items.presenter.releaseVideoLatch();
                    }
                }
            });
        }
    }

}
