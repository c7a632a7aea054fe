/*
 * Binds a paragraph row: HTML title in Times New Roman tinted by reading state, an optional
 * picture that opens a preview when tapped, and an optional video played muted. The entity's
 * presenter is used only when the video completes. Each part is shown or hidden on every bind,
 * since the adapter reuses holders.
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
import fm.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class SSTypeQuestionParagraph implements ItemDataDelegates<SSTypeQuestionParagraphEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity data, BaseRecyclerAdapter.BaseViewHolder
            holder, int position) {
        holder.setText(R.id.id_tv_tp_question_paragraph, Html.fromHtml(data.title));
        FontUtils.setTimesNewRomanTypeFace((TextView) holder.getView(R.id.id_tv_tp_question_paragraph));
        final Context ct = holder.getItemView().getContext();
        //大图
        final String imageUrl = data.pic;
        SimpleDraweeView iv_pic_url = (SimpleDraweeView) holder.getView(R.id.id_tv_tp_question_paragraph_pic);
        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        // When there is no picture the view is set GONE; it is made visible again when a
        // recycled holder binds a picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_pic_url.setVisibility(View.VISIBLE);
            holder.getItemView().setBackgroundColor(ContextCompat.getColor(ct,R.color.ssound_white));
            ImageLoaderUtils.loadImage(iv_pic_url, imageUrl);
            // The width given is the screen width minus 40 dp in pixels; e.g. 720 px at density 2
            // gives 720 - 80 = 640 px.
            TPViewController.setControllerListener(iv_pic_url,imageUrl, DeviceUtil.getScreenWidth(ct) - DisplayUtil.dip2px(ct, 40f));
            //点击图片放大预览
            iv_pic_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview router takes a list, so the single URL is wrapped in a
                    // one-element list.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(urls);
                }
            });
        } else {
            iv_pic_url.setVisibility(View.GONE);
        }
        holder.setTextColor(R.id.id_tv_tp_question_paragraph, ContextCompat.getColor(holder.getItemView().getContext(),
                data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        final String videoUrl = data.videoUrl;
        // An empty or null video URL hides the video view; otherwise it is set up with a single
        // source whose clarity label is a blank.
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity videoPlayEntity = new DefinitionEntity();
            videoPlayEntity.clarity = " ";
            videoPlayEntity.clarityUrl = videoUrl;
            videoView.setUp(videoPlayEntity, 0,"",null);
            // Only a visible view reacts to completion: it drops full screen and calls
            // releaseVideoLatch on the presenter, so data.presenter must be set for rows with
            // video.
            videoView.setOnCompletionListener(() -> {
                if(videoView.isVisible()) {
                    MockVideoView.cancelFullScress();
                    data.presenter.releaseVideoLatch();
                }
            });
            // Each time this video is prepared, the shared MediaManager player's left and right
            // volume are set to 0.
            videoView.setOnPreparedListener(() -> MediaManager.instance().mediaPlayer.setVolume(0, 0));
        }
    }
}
