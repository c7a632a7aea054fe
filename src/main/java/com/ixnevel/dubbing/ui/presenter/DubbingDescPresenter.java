/*
 * Presenter for a dubbing work's description screen. It loads the work's video details from the
 * task service and pushes the text and video paths to the attached view. On request, it hands the
 * parsed video to DubbingHelper, which fetches the dubbing content and its files before the view
 * opens the dubbing list. getDubbingInfo must succeed before sendVideoDubbingContent does
 * anything, because only its parse sets videoInfoEntity. Every view call goes through an
 * isAttached check, so responses that arrive after the view detaches are dropped.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.content.Intent;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.utils.DubbingHelper;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DubbingDescPresenter extends XSCommonPresenter<DubbingDescUIOption> {
    /**
     * resultId and category come from the launching intent. They are sent in the detail request
     * and also copied onto the entity passed to the dubbing list.
     */
    private String resultId;
    private String category;
    private DubbingHelper helper;
    private VideoInfoEntity videoInfoEntity;
    private String orgPath;
    private String imgpath;

    /**
     * Reads the extras once; a missing extra leaves the matching field null.
     */
    public DubbingDescPresenter(Intent intent) {
        resultId = intent.getStringExtra("composition_work_detail.result_id");
        category = intent.getStringExtra("composition_work_detail.category");
        helper = new DubbingHelper();
    }

    public void getDubbingInfo() {
        // The loading dialog opened here is closed on every path below: after onNext whether or
        // not parsing throws, and in onError.
        this.showLoadingDialogActivity();
        HashMap<String, String> options = new HashMap();
        options.put("category", category);
        options.put("result_id", resultId);
        // The request runs on the IO scheduler and its result is delivered on the Android main
        // thread, so the handlers below may touch the view.
        Api.instance().getTaskService().getJobDetailInfo(options).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<String>() {
            @Override
            public void onNext(String body) {
                try {
                    // Expected shape is data.content.video_info. Any missing level throws
                    // JSONException, which skips the rest of the parse and leaves earlier field
                    // values unchanged.
                    JSONObject data = new JSONObject(body);
                    data = data.getJSONObject("data");
                    JSONObject content = data.getJSONObject("content");
                    JSONObject video_path = content.getJSONObject("video_info");
                    Gson gson = new Gson();
                    videoInfoEntity = gson.fromJson(video_path.toString(), VideoInfoEntity.class);

                    String title = videoInfoEntity.title;
                    List<TopicListEntity> topicList = videoInfoEntity.topicList;
                    StringBuilder topic = new StringBuilder();
                    // Each topic is followed by one space, so topics A and B give "A B ", while an
                    // empty or absent list gives an empty string.
                    if (CollectionUtils.isNotEmpty(topicList)) {
                        for (int i = 0; i < topicList.size(); i++) {
                            topic.append(topicList.get(i).topic1).append(" ");
                        }
                    }

                    String desc = videoInfoEntity.videoDesc;
                    DubbingDescPresenter.this.showVideoText(title, topic.toString(), desc);

                    // A previously downloaded original video named videoKey plus .mp4 is preferred
                    // over the remote orgPath; for videoKey k1 it looks for k1.mp4 in the
                    // original-video folder.
                    String savePath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(), videoInfoEntity.videoKey + ".mp4");
                    if (FileSaveUtils.isFileExists(savePath)) {
                        orgPath = savePath;
                    } else {
                        orgPath = videoInfoEntity.orgPath;
                    }
                    imgpath = videoInfoEntity.imgpath;
                    // Pushes orgPath and imgpath to the view now that both are set.
                    showVideoText();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the try block, so the dialog closes even when parsing failed.
                DubbingDescPresenter.this.closeLoadingDialog();


            }

            @Override
            public void onError(Throwable throwable) {
                // Lets the base observer handle the error first, then closes the dialog.
                super.onError(throwable);
                DubbingDescPresenter.this.closeLoadingDialog();
            }
        });
    }

    public void sendVideoDubbingContent() {
        // Without a parsed videoInfoEntity the call does nothing, and no loading dialog is shown.
        if (videoInfoEntity != null) {
            helper.sendVideoDubbingContent(videoInfoEntity,
                    new DubbingHelper.OnDubbingCallback() {
                        @Override
                        public void showLoadingDialog() {
                            showLoadingDialogActivity();
                        }

                        @Override
                        public void downSuccess(VideoDubbingEntity mVideoDubbingEntity) {
                            if (isAttached()) {
                                // Marks the entity as homework and attaches this work's result id
                                // and category before the list screen receives it.
                                mVideoDubbingEntity.isHomeWork = true;
                                mVideoDubbingEntity.result = resultId;
                                mVideoDubbingEntity.category = category;
                                mUIOption.startDubbingListActivity(mVideoDubbingEntity);
                            }
                        }
                    });
        }
    }

    /**
     * These private wrappers forward to the view only while it is attached.
     */
    private void showLoadingDialogActivity() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showVideoText(String title, String topic, String desc) {
        if (isAttached()) {
            mUIOption.showVideoText(title, topic, desc);
        }
    }

    /**
     * 显示视频及其封面图
     */
    public void showVideoText() {
        if (isAttached()) {
            mUIOption.showVideoView(orgPath, imgpath);
        }
    }
}
