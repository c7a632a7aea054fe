/*
 * Handles v0 papers as a stateless singleton. The paper text is fetched through the v0 request and
 * parsed with Gson into a list of big questions. That list is handed to the answer home screen
 * through a static field before the v0 paper screen opens. No URLs are returned for prefetching.
 */
package com.ixnevel.mockexam.core.pager;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Old-format papers: a list of big questions; the paper screen fetches each one's audio itself.
 */
public class ExamDataApiV0Impl implements IExamDataApi {

    private static final ExamDataApiV0Impl INSTANCE = new ExamDataApiV0Impl();

    public static ExamDataApiV0Impl instance() {
        return INSTANCE;
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return MoldTestRSManager.getInstance().getPagerViewInfo(params);
    }

    @Override
    public List<String> keepPaper(String content) {
        // The anonymous TypeToken keeps the generic type, so Gson builds TestPaperEntity objects
        // inside the wrapper.
        BaseEntity<List<TestPaperEntity>> entity = new Gson().fromJson(content,
                new TypeToken<BaseEntity<List<TestPaperEntity>>>() {
                }.getType());
        // Replaces any paper kept before. The paper screen reads this static field, so keepPaper
        // has to run before that screen starts.
        AnswerHomeActivity.sTestPaperEntities = entity.data;
        // Empty because this format's screen fetches its own audio; a new list each call.
        return new ArrayList<>();
    }

    @Override
    public Class<? extends Activity> getPaperActivity() {
        return TestPaperActivity.class;
    }
}
