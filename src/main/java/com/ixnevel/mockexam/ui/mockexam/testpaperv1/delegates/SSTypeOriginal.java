/*
 * Binds a question-stem row in the test paper list: HTML text tinted by reading state, an optional
 * tappable picture, and either a tap-to-play audio control or an inline video. The adapter asks
 * getItemType for the layout and then calls handlerWayForItem with an SSTypeOriginalEntity, whose
 * presenter plays the audio and is told when the video completes. The picture, voice and video
 * views are each shown or hidden on every bind because holders are reused, so a path that skipped
 * one would leave the previous row's state visible.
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
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;

public class SSTypeOriginal implements ItemDataDelegates<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List items, int position) {
        // One layout serves every row of this type, so the layout id is returned whatever the
        // position.
        return R.layout.ssound_view_test_pager_v1_question_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity data, BaseRecyclerAdapter.BaseViewHolder holder,
                                  int position) {
        final Context ct = holder.getItemView().getContext();

        //大图
        final String imageUrl = data.pic;
        SimpleDraweeView iv_pic_url = (SimpleDraweeView) holder.getView(R.id.id_tv_tp_question_original_pic);
        MockVideoView mockVideoView = (MockVideoView) holder.getView(R.id.video_view);
        // Only the branch with a picture sets the white background and shows the picture view,
        // while the other branch hides it.
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_pic_url.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(ct,R.color.ssound_white));
            ImageLoaderUtils.loadImage(iv_pic_url, imageUrl);
            // The width passed is the screen width less 40 dp, e.g. 1080 px minus about 120 px at
            // density 3 gives about 960 px.
            TPViewController.setControllerListener(iv_pic_url,imageUrl, DeviceUtil.getScreenWidth(ct) - DisplayUtil.dip2px(ct, 40f));
            //点击图片放大预览
            iv_pic_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview takes a list, so the single picture URL is wrapped in a
                    // one-element list.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(urls);
                }
            });
        } else {
            iv_pic_url.setVisibility(View.GONE);
        }
        //文字
        holder.setText(R.id.id_tv_tp_question_original, Html.fromHtml(data.qName));
        holder.setTextColor(R.id.id_tv_tp_question_original, ContextCompat.getColor(ct,data.isReading ?
                R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontUtils.setTimesNewRomanTypeFace((TextView) holder.getView(R.id.id_tv_tp_question_original));
        //音视频
        MockVoiceView mockVoiceView = (MockVoiceView) holder.getView(R.id.mockVoiceView);
        TPCorePresenter presenter = data.presenter;
        final String audioUrl = data.audioUrl;
        final String videoUrl = data.videoUrl;
        final boolean isAuto = data.isAuto;
        // Audio is offered only when the row is not auto-played and has an audio URL; an
        // auto-played row, or one with no audio URL, falls to the video branch, which shows the
        // video only if a video URL exists.
        if (!isAuto && !TextUtils.isEmpty(audioUrl)) {
            //音频
            mockVideoView.setVisibility(View.GONE);
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(view -> {
                // A tap while the presenter is already playing is ignored; otherwise the control
                // is made unclickable and takes no further taps until the completion or error
                // callback restores it.
                if (!presenter.isPlaying()) {
                    mockVoiceView.setClickable(false);
                    mockVoiceView.start();
                    presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            mockVoiceView.setClickable(true);
                            mockVoiceView.stop();
                        }

                        @Override
                        public void audioPlayError() {
                            mockVoiceView.stop();
                            mockVoiceView.setClickable(true);
                        }

                        // The reported length is not used by this row.
                        @Override
                        public void audioUrlDuration(long length) {

                        }
                    });
                }
            });
        } else {
            //视频
            mockVoiceView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(videoUrl)) {
                mockVideoView.setVisibility(View.VISIBLE);
                DefinitionEntity videoPlayEntity = new DefinitionEntity();
                videoPlayEntity.clarity = " ";
                videoPlayEntity.clarityUrl = videoUrl;
                mockVideoView.setUp(videoPlayEntity, 0,"",null);
                // The listener acts only while the video view is visible: it leaves full screen
                // and calls releaseVideoLatch on the presenter, so a completion from a hidden view
                // does nothing.
                mockVideoView.setOnCompletionListener(() -> {
                    if(mockVideoView.isVisible()) {
                        MockVideoView.cancelFullScress();
                        presenter.releaseVideoLatch();
                    }
                });
            } else {
                mockVideoView.setVisibility(View.GONE);
            }
        }
    }
}
