/*
 * Handles v1 papers. The paper text comes from the v1 request and is parsed into the paper's
 * settings and its pages, both kept in static fields of the answer home screen. Every item's audio
 * and video URL is then collected, in page order and without repeats, for fetching before the v1
 * paper screen starts.
 */
package com.ixnevel.mockexam.core.pager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * New-format papers: pages of items; all their audio and video is fetched before the paper starts.
 */
public class ExamDataApiV1Impl implements IExamDataApi {

    private static final ExamDataApiV1Impl INSTANCE = new ExamDataApiV1Impl();

    public static ExamDataApiV1Impl instance() {
        return INSTANCE;
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return MoldTestRSManager.getInstance().getPagerViewInfoV1(params);
    }

    @Override
    public List<String> keepPaper(String content) {
        // Only the data part of the service's answer is read.
        TestPaperV1Entity.DataBean data = new Gson().fromJson(content, TestPaperV1Entity.class).getData();
        // Settings and pages are stored before the URLs are gathered, replacing any paper kept
        // before.
        AnswerHomeActivity.sPaperDetailData = data.getPaper_detail_data();
        AnswerHomeActivity.sPaperPageList = data.getPaper_page_list();
        List<String> urls = new ArrayList<>();
        // Walks pages in order and items within each, so the list follows the paper. Page 1 with
        // audio a, then page 2 with audio a and video v, gives [a, v].
        for (List<TestPaperV1Entity.DataBean.PaperPageListBean> page : data.getPaper_page_list()) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean item : page) {
                addUrl(urls, item.getAudio_url());
                addUrl(urls, item.getVideo_url());
            }
        }
        return urls;
    }

    private static void addUrl(List<String> urls, String url) {
        // Skips null or empty URLs, the literal text "false", and any URL already in the list.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals("false", url) && !urls.contains(url)) {
            urls.add(url);
        }
    }

    @Override
    public Class<? extends Activity> getPaperActivity() {
        return TestPaperV1Activity.class;
    }
}
