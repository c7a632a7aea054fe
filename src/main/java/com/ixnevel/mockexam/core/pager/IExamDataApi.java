package com.ixnevel.mockexam.core.pager;

import android.app.Activity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * How a paper of one format (v0 or v1) is fetched, kept for its screen and opened.
 */
public interface IExamDataApi {

    /**
     * The paper's content as the service sends it.
     */
    Observable<String> getPagerViewInfo(Map<String, String> params);

    /**
     * Reads the content and keeps it for the paper screen.
     *
     * @return the audio and video the paper plays, to be fetched before it starts
     */
    List<String> keepPaper(String content);

    /**
     * The screen that runs the paper.
     */
    Class<? extends Activity> getPaperActivity();
}
