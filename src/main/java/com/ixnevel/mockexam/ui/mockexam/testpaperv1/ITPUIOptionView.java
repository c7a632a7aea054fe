/*
 * Declares what a mock-exam test paper view offers its caller: drawing questions, audio and
 * recording cues, evaluation and submission progress, scroll locking, and queries for network
 * status, cache path and answers. Questions are picked by a section and position pair shared by
 * several methods. Two methods also receive a CountDownLatchWithTag and a tag.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

public interface ITPUIOptionView {

    /**
     * 视频播放
     *
     * @param partid
     */
    void playVideo(int partid);

    boolean isNetConnected();


    /**
     * 重录
     */
    void disableEdit(int section, int postion);

    /**
     * Paired with makeUnScrollable; the interface keeps no scroll state, so the caller sets the
     * order of the two calls.
     */
    void makeCanScrollable();

    void makeUnScrollable();

    /**
     * 更新待评测队列
     *
     * @param size
     */
    void updateEvalQueueSize(int size, int section, int postion);

    /**
     * 绘制试题
     *
     * @param question
     */
    void drawOnePaperOnView(ArrayList<Object> question, boolean isCheck);

    /**
     * 显示录音会回放的提示
     */
    void drawMoreThanZeroPlay(int postion);


    /**
     * 显示正在评测的进度
     *
     * @param size
     */
    void drawUIEvalQueueSubmitting(int size, int total);

    /**
     * 获取本地缓存位置
     *
     * @return
     */
    String getNativeCachePath();


    void drawUIAudioEvaluating();


    void drawUIAudioEvaluateComplete();

    /**
     * Answers come back as string key/value pairs for the question picked by section and position.
     */
    Map<String, String> getAnswerOfQuestion(int section, int position);

    void drawUIPaperSubmitting();

    void drawUIPaperSubmitCompleted();

    void showSubmitUI();

    void hideSubmitUI();

    void drawUINetException();

    void drawUIPaperSubmitFailed(CountDownLatchWithTag cdl, String tag, boolean renetWork);

    /**
     * 重传多次失败，作品提交合成失败
     */
    void showSubmitMultipleFailed(int success, int fail);

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();

    void drawUIListenQuestion();

    void drawUIListenTips();

    void showUICanJumpAudio(String audioUr);

    void showWorkDeleteDialog();

    void drawUICompletePaper();

    void drawUINoUserInfo(CountDownLatchWithTag cdl, String tag);

    void drawRecordComplete();

    /**
     * One call both toggles the answer-time display and supplies its value.
     */
    void drawUIAnswerTime(boolean show, double time);

    void hideUICanJumpAudio();

    /**
     * 绘制等待时间
     *
     * @param duration
     */
    void drawUIWaitTime(double duration, boolean isShow);

    void drawUICurrentReading(int section, int position);
}
