/*
 * Drives a role-play speaking exercise: it loads the job's question data and saved progress, has
 * the engine read every line aloud, then has the learner record their own role's lines for scoring
 * while the other roles are played back. The data is a tree of content items, each holding
 * sections of sentences, and four indexes (content, section, sentence, role) mark the current
 * place in that tree. loadData must run first; it fills the current section's items, which the
 * playback, recording, progress and preview methods all read and change. Results are gathered in
 * cacheArr, which is handed to the preview page in practice mode.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 角色扮演的presenter
 * <p>
 * <p>
 * 1.自动播放角色的音频
 * 2.真人扮演角色，录音评测
 * 3.缓存评测结果
 * 4.断点续答
 * 5.预览
 */

public class XSRolePlayPresenter extends XSCommonPresenter<XSRolePlayUIOption>
        implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Mode value in which the engine plays every line of the section, including the learner's own
     * role.
     */
    private static
    final int TYPE_AUTO_PLAY = 0;// 模式：机器自动播放角色的信息（非正式）

    /**
     * Mode value in which the learner records their own role's lines and the other roles' lines
     * are played back.
     */
    private static final int TYPE_HUMAN_PLAY = 1;// 模式：人工扮演自动的角色
    /**
     * Evaluation cache entries for this session, one JSON object per scored sentence; the preview
     * entity carries it as a string.
     */
    private JSONArray cacheArr = new JSONArray();
    /**
     * Items built from the sentences of the section at indexContent/indexSection; rebuilt each
     * time the section changes.
     */
    private ArrayList<RolePlayItem> mCurrRolePlayItems;
    private String mCurrSectionName;
    private int indexContent;// 当前下一个role扮演的内容的索引项
    private int indexSection;// 当前下一个role扮演的界别的索引项
    private int indexSentence;// 当前下一个role扮演的语句的索引项
    private int indexRole;// 当前下一个role扮演的人物的索引项
    // 服务器下发的所有题目的数据集合
    private XSRolePlayEntity mXsRolePlayEntity;
    /**
     * Distinct roles of the current section in first-appearance order; indexRole selects the role
     * the learner is playing.
     */
    private List<String> mCurrRoleTitleList;
    private String currRoleInfo;// 当前下一个role角色的信息
    private final IJKAudioRecorder ijkAudioPlayer;
    private final XSSoundEngineHelper mEvalEngine;
    private JobCacheEntity localEntity;
    private String mCategory;
    private String mResultId;
    // 当前下一个role扮演的类型
    // 0机器模仿角色；1真人扮演角色
    private int playType = TYPE_AUTO_PLAY;
    private String startDate;
    /**
     * Session start in milliseconds, used to report elapsed seconds to the preview page.
     */
    private long start;
    // 题目的总个数
    private int totalSize;
    // 是否是开启练习
    private boolean isPractice;
    // 是否暂停/开始播放
    private boolean isPause;
    // 是否快读（直接跳过播放音频这个环节）
    private boolean isFastRead;

    /**
     * The evaluation engine reports re-evaluation progress back to this presenter and is limited
     * to 2.
     */
    public XSRolePlayPresenter() {
        ijkAudioPlayer = IJKAudioRecorder.getInstance();
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setReEvalNumListener(this);
        mEvalEngine.setEvalLimitNum(2);
    }

    public String getCurrRoleInfo() {
        return currRoleInfo;
    }

    /**
     * Nothing is shown if the intent has no job entity. The preview branch leans on
     * isAnswerComplete, which moves indexContent/indexSection to the last cached section as a side
     * effect, so that initCurrRolePlayItems loads that section. Because && stops at the first
     * false term, that call only runs when the helper check passes.
     */
    public void loadData() {
        localEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(JobCacheEntity.class);
        if (localEntity == null) {
            return;
        }
        startDate = TimeUtil.getCurrentDateForAnalytics();
        start = System.currentTimeMillis();
        this.localEntity = localEntity;
        // 显示标题
        String title = localEntity.title;
        if (!TextUtils.isEmpty(title)) {
            notifyShowTitle(title);
        }
        this.isPractice = localEntity.isPractice;
        // If the data JSON can't be parsed into an entity, the method stops here with only the
        // title shown.
        XSRolePlayEntity xsRolePlayEntity = XSRolePlayEntity.objectFromData(localEntity.dataJson);
        if (xsRolePlayEntity != null) {
            this.mXsRolePlayEntity = xsRolePlayEntity;
            mCategory = mXsRolePlayEntity.getCategory();
            mResultId = localEntity.resultId;
            // Counts sections, not sentences; notifyShowProcess measures progress in the same
            // unit.
            totalSize = getTotalSize();
            LogUtils.error("total size " + totalSize);
            //refresh role play data
            // 刷新数据
            resetIndex();
            // 检测角色扮演进度
            String cacheJson = localEntity.cacheJson;
            if (!TextUtils.isEmpty(cacheJson)) {
                try {
                    // A malformed cache leaves cacheArr as the empty array it started with, so
                    // results recorded from here on begin a fresh cache.
                    cacheArr = new JSONArray(cacheJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int lastPosition = localEntity.lastPosition;
            // 当前部分已经回答完并点击了下一步，直接进入预览页面
            if (!HelpUtils.isAnswerCompleteForRolePlay(mXsRolePlayEntity, cacheJson) && isAnswerComplete(cacheJson)
                    && !TextUtils.isEmpty(cacheJson) &&
                    !TextUtils.equals("[]", cacheJson) &&
                    CacheEntity.hasClickNext(cacheJson)) {
                // refresh data
                //1.init curr data
                initCurrRolePlayItems();
                //4.load questions
                // 加载里面的数据
                fillCacheData(cacheJson);
                //5.预览
                boolean hasNext = hasNextRolePlayQuestion();
                notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNext);
                if (hasNext && mCurrRolePlayItems != null) {
                    notifyShowRolePlayData(mCurrRolePlayItems);
                    // 更新进度，布置角色扮演
                    notifyShowProcess();
                }
            } else {
                //continue answer
                //2.init position
                resetIndex();
                initLastPosition(cacheJson);
                // The resume toast appears only when the resumed position lies past the first
                // section of the first content item.
                if (indexContent == 0 && indexSection > 0) {
                    ToastUtils.showCenterToast("已经保存上次答题记录，继续答题吧");
                } else if (indexContent > 0) {
                    ToastUtils.showCenterToast("已经保存上次答题记录，继续答题吧");
                }
                //3.update position
                initCurrRolePlayItems();
                //5.show
                if (mCurrRolePlayItems != null) {
                    notifyShowRolePlayData(mCurrRolePlayItems);
                    // 更新进度，布置角色扮演
                    notifyShowProcess();
                }
            }
        }
    }

    /**
     * Opens the preview only when every item in the current section has an evaluation string. An
     * empty list also counts as done.
     */
    public void jumpNextPagerBySwitchFront() {
        boolean isJump = true;
        for (int i = 0; i < mCurrRolePlayItems.size(); i++) {
            RolePlayItem rolePlayItem = mCurrRolePlayItems.get(i);
            if (TextUtils.isEmpty(rolePlayItem.evalJsonStr)) {
                isJump = false;
                break;
            }
        }
        if (isJump) {
            // 进入预览页面
            notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNextRolePlayQuestion());
        }
    }

    /**
     * 重置索引
     */
    private void resetIndex() {
        indexContent = 0;
        indexSection = 0;
        indexSentence = 0;
        indexRole = 0;
    }

    /**
     * 检测游戏玩到哪一步了
     * 检测上次退出的位置
     *
     * @param cache 缓存数据
     */
    private void initLastPosition(String cache) {
        HashMap<String, Boolean> cacheMap = HelpUtils.getMapFromCache(cache, "isPreview");
        if (cacheMap != null) {
            int i = 0;
            for (XSRolePlayEntity.ContentBean contentBean : mXsRolePlayEntity.getContent()) {
                int j = 0;
                for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : contentBean.getSection()) {
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sectionBean.getSentence()) {
                        String serviceId = sentenceBean.getId();
                        if (!cacheMap.containsKey(serviceId)) {
                            indexContent = i;
                            indexSection = j;
                            return;
                        }
                    }
                    j++;
                }
                i++;
            }
        }
    }

    /**
     * 缓存中是否已包含所有的语句
     *
     * @param cache 缓存数据
     */
    private boolean isAnswerComplete(String cache) {
        HashMap<String, Boolean> cacheMap = HelpUtils.getMapFromCache(cache, "isPreview");
        if (cacheMap != null) {
            int i = 0;
            for (XSRolePlayEntity.ContentBean contentBean : mXsRolePlayEntity.getContent()) {
                int j = 0;
                for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : contentBean.getSection()) {
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sectionBean.getSentence()) {
                        String serviceId = sentenceBean.getId();
                        if (cacheMap.containsKey(serviceId)) {
                            indexContent = i;
                            indexSection = j;
                        } else {
                            return false;
                        }
                    }
                    j++;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取缓存的数据
     */
    private void fillCacheData(String cacheJson) {
        Map<String, CacheEntity> cacheDataMap = CacheEntity.objectFromListData(cacheJson);
        if (cacheDataMap != null) {
            for (RolePlayItem rolePlayItem : mCurrRolePlayItems) {
                CacheEntity cacheEntity = cacheDataMap.get(rolePlayItem.msgId);
                if (cacheEntity != null) {
                    String quality = cacheEntity.getQuality();
                    rolePlayItem.evalJsonStr = quality;
                    String evalTokenId = HelpUtils.getEvalTokenId(quality);
                    if (!TextUtils.isEmpty(evalTokenId)) {
                        rolePlayItem.myMsgAudio = FileUtil.getRecordPath(evalTokenId);
                        rolePlayItem.myMsgNetAudio = HelpUtils.getAudioUrl(quality);
                    }
                }
            }
        }
    }

    /**
     * 初始化当前的数据
     */
    private void initCurrRolePlayItems() {
        // indexContent, indexSection and indexRole must address an existing content item, section
        // and role; the list get calls here don't check bounds.
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if (content != null) {
            XSRolePlayEntity.ContentBean contentBean = content.get(indexContent);
            List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
            XSRolePlayEntity.ContentBean.SectionBean sectionBean = section.get(indexSection);
            String sectionName = sectionBean.getSection_name();
            if (TextUtils.isEmpty(sectionName)) {
                // An empty section name falls back to the generic role-play title string.
                sectionName = XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_title);
            }
            mCurrSectionName = sectionName;
            List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
            mCurrRoleTitleList = getRoleTitleList(sentence);
            currRoleInfo = mCurrRoleTitleList.get(indexRole);
            LogUtils.error("current role  " + currRoleInfo);
            mCurrRolePlayItems = formatToRolePlayDatas(sentence);
        }
    }

    /**
     * 获取当前的角色列表
     *
     * @param sentence descs
     */
    @NonNull
    private List<String> getRoleTitleList(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence) {
        ArrayList<String> roles = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
            String role = sentenceBean.getRole();
            if (!roles.contains(role)) {
                roles.add(role);
            }
        }
        return roles;
    }

    private ArrayList<RolePlayItem> formatToRolePlayDatas(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence) {
        ArrayList<RolePlayItem> rolePlayItems = new ArrayList<>();
        int i = 0;
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
            // The running position i is passed so each item knows its place in the section.
            RolePlayItem instance = RolePlayItem.instance(this, sentenceBean, i);
            rolePlayItems.add(instance);
            i++;
        }
        return rolePlayItems;
    }

    /**
     * 获取题目的总个数
     */
    private int getTotalSize() {
        // Example: two content items with 3 and 2 sections give 5.
        int totalSize = 0;
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if (content != null) {
            for (XSRolePlayEntity.ContentBean contentBean : content) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
                if (section != null) {
                    totalSize += section.size();
                }
            }
        }
        return totalSize;
    }

    private void notifyShowRolePlayData(List<RolePlayItem> rolePlayItems) {
        // Each notify method checks isAttached before touching mUIOption, so calls after detaching
        // are dropped.
        if (isAttached()) {
            mUIOption.showRolePlayData(rolePlayItems);
        }
    }

    /**
     * 显示标题
     */
    private void notifyShowTitle(String title) {
        if (isAttached()) {
            mUIOption.showCenterTitle(title);
        }
    }

    /**
     * 第一次布置扮演的角色
     */
    private void firstRolePlay() {
        // Restarts the current section from its first sentence.
        indexSentence = 0;
        startRolePlay();
    }

    /**
     * Used to replay the whole section in auto mode: automatic playback from sentence 0.
     */
    public void reRolePlay() {
        // 切换为自动模式
        switchAutoPlay();
        // 第一次开启当前的role扮演游戏
        firstRolePlay();
    }

    /**
     * 开启布置角色扮演
     */
    public void startRolePlay() {
        // Acts on the item at indexSentence; this does nothing until initCurrRolePlayItems has
        // built the list.
        if (mCurrRolePlayItems != null) {
            RolePlayItem playItem = mCurrRolePlayItems.get(indexSentence);
            performRolePlayAudioItem(playItem);
        }
    }

    private void performRolePlayAudioItem(RolePlayItem playItem) {
        // In human mode with fast read on, the other role's line isn't played and control moves
        // straight to the next sentence.
        if (isHumanPlay() && isFastRead()) {
            startNextRoleRecord();
        } else {
            // 刷新当前UI，该item正在被播放
            notifyShowPlaying(playItem);
            playWithUrl(playItem.msgAudio, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    // Completion is ignored while the presenter is paused or the view is detached,
                    // which stops the chain of lines from advancing.
                    if (!isPause() && isAttached()) {
                        notifyPlayItemComplete(playItem);
                        // Auto mode moves to the next line only while the view's pause-button
                        // state reports true; human mode moves to the next sentence to record or
                        // play.
                        if (isAutoPlay() && isPaused()) {
                            // 机器自动播放下一条
                            nextAutoRolePlayItem();
                        }else if (isHumanPlay()) {
                            // 真人扮演，进入下一条
                            startNextRoleRecord();
                        }
                    }
                }

                @Override
                public void audioUrlDuration(long duration) {

                }

                @Override
                public void audioPlayError() {
                    // 播放失败，按播放完成处理，继续下一条
                    audioPlayComplete();
                }
            });
        }
    }

    /**
     * 自动播放下一条
     */
    private void nextAutoRolePlayItem() {
        // At the end of the section the index is set back to the last item, so getCurrentRoleItem
        // still returns an item after playback finishes.
        indexSentence += 1;
        int size = mCurrRolePlayItems.size();
        if (indexSentence < size) {
            RolePlayItem playItem = mCurrRolePlayItems.get(indexSentence);
            performRolePlayAudioItem(playItem);
        } else {
            indexSentence = size - 1;
            // 布置角色完成，显示回答题目的集合
            notifyPlayComplete();
        }
    }

    /**
     * 布置扮演游戏，刷新当前的item
     */
    private void notifyPlayItemComplete(RolePlayItem playItem) {
        if (isAttached()) {
            playItem.isPlaying = false;
            // The view is refreshed at the item's position in the current list; indexOf returns -1
            // for an item from an earlier section.
            int indexOf = mCurrRolePlayItems.indexOf(playItem);
            mUIOption.showRefreshItem(indexOf, playItem);
        }
    }

    /**
     * 布置扮演游戏，完成
     */
    private void notifyPlayComplete() {
        if (isAttached()) {
            // 布置角色扮演完成功
            mUIOption.showPlayComplete();
        }
    }

    /**
     * 是否是自动播放
     *
     * @return true auto play,false human custom play
     */
    public boolean isAutoPlay() {
        return playType == TYPE_AUTO_PLAY;
    }

    /**
     * 是否是手工播放
     *
     * @return true human custom play,false auto play
     */
    public boolean isHumanPlay() {
        return playType == TYPE_HUMAN_PLAY;
    }

    /**
     * 切换为自动播放
     */
    private void switchAutoPlay() {
        playType = TYPE_AUTO_PLAY;
    }

    /**
     * 切换为手工
     */
    private void switchHumanPlay() {
        playType = TYPE_HUMAN_PLAY;
    }

    /**
     * 布置角色扮演，显示正在播放
     *
     * @param rolePlayItem item
     */
    private void notifyShowPlaying(RolePlayItem rolePlayItem) {
        if (isAttached()) {
            rolePlayItem.isPlaying = true;
            mUIOption.showItemPlaying(mCurrRolePlayItems.indexOf(rolePlayItem), rolePlayItem);
        }
    }

    private void notifyShowRefreshItem(RolePlayItem rolePlayItem) {
        if (isAttached()) {
            mUIOption.showRefreshItem(mCurrRolePlayItems.indexOf(rolePlayItem), rolePlayItem);
        }
    }

    private boolean isPaused() {
        // Reads the pause state from the view's button; returns false when detached.
        return isAttached() && mUIOption.isBtnPause();
    }

    @WorkerThread
    public void playWithUrl(String msgAudio, @NonNull AudioStateCallback callback) {
        // Playback is started and the callback then registered on the shared recorder instance
        // obtained in the constructor.
        ijkAudioPlayer.onPlay(true, msgAudio);
        ijkAudioPlayer.regist(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio, drops the callback and releases the evaluation engine when the presenter is
        // destroyed.
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
    }

    public boolean isSecondRole() {
        // True once the learner has moved on from the first role of the section.
        return indexRole > 0;
    }

    public boolean isAudioPlaying() {
        // Counts as playing only in auto mode, so human-mode playback of other roles is not
        // reported here.
        return isAutoPlay() && ijkAudioPlayer.isPlaying();
    }

    /**
     * Switches from the automatic read-through to the learner's turn: any auto playback is paused
     * first, then human mode starts from sentence 0. Each switch to a new role goes through here,
     * since startNextRoleRecord leaves indexSentence past the end.
     */
    public void startFormalRolePlay() {
        if (isAudioPlaying()) {
            handlePausePlay();
        }
        //真人扮演角色
        switchHumanPlay();
        indexSentence = 0;
        setMeBackGround();
        RolePlayItem currentRoleItem = getCurrentRoleItem();
        if (currentRoleItem != null) {
            startHumanRecord(currentRoleItem);
        }
    }

    /**
     * 设置自己角色的item的背景
     */

    private void setMeBackGround() {
        // Marks every item of the learner's role as started and asks the view to highlight it by
        // position.
        int i = 0;
        for (RolePlayItem item : mCurrRolePlayItems) {
            if (item.isMe()) {
                item.isStartRolePlay = true;
                mUIOption.setMeItemBackGround(i);
            }
            i++;
        }
    }

    /**
     * 扮演角色开始录音
     *
     * @param currentRoleItem 对应的item
     */
    private void performRolePlayItem(RolePlayItem currentRoleItem) {
        // 自己的角色，开始录音
        if (currentRoleItem.isMe()) {
            startRoleRecord(currentRoleItem);
        } else {
            // 不是当前的角色，机器播放该条的声音
            performRolePlayAudioItem(currentRoleItem);
        }
    }


    public void startHumanRecord(RolePlayItem currentRoleItem) {
        if (isAttached()) {
            performRolePlayItem(currentRoleItem);
        }
    }

    public void stopRoleRecord() {
        mEvalEngine.stopRecord();
    }

    /**
     * 开始扮演下一条内容
     */
    public void startNextRoleRecord() {
        // Walks the section one sentence at a time. Past the last sentence it moves to the next
        // role and shows the continue dialog; after the last role it shows the preview. Example:
        // roles [A, B] over 4 sentences; after sentence 3 indexRole becomes 1 and the dialog for B
        // appears, and after B's pass indexRole 2 leads to the preview.
        indexSentence += 1;
        int size = mCurrRolePlayItems.size();
        if (indexSentence < size) {
            RolePlayItem currentRoleItem = getCurrentRoleItem();
            if (currentRoleItem != null) {
                startHumanRecord(currentRoleItem);
            }
        } else {
            LogUtils.error("change next role");
            indexRole += 1;
            int size1 = mCurrRoleTitleList.size();
            if (indexRole < size1) {
                currRoleInfo = mCurrRoleTitleList.get(indexRole);
                notifyNextRoleDialog(currRoleInfo);
            } else {
                // 所有角色都扮演完毕
                LogUtils.error("role play complete!");
                boolean hasNext = hasNextRolePlayQuestion();
                notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNext);
            }
        }
    }

    /**
     * 更新进度，布置角色扮演
     */
    private void notifyShowProcess() {
        if (isAttached()) {
            // Position is the number of sections in earlier content items plus indexSection.
            // Example: content sizes 3 and 2, indexContent 1, indexSection 1 give 3 + 1 = 4 of 5.
            List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
            int currentPosition = 0;
            for (int i = 0; i < indexContent; i++) {
                if (CollectionUtils.isInnerOfBounds(content, i)) {
                    XSRolePlayEntity.ContentBean contentBean = content.get(i);
                    currentPosition += contentBean.getSection().size();
                }
            }
            currentPosition += indexSection;
            mUIOption.showRolePlayProcess(mCurrSectionName, totalSize, currentPosition);
        }
    }

    /**
     * 是否还有扮演的角色
     *
     * @return true 扮演下一个；false不扮演
     */
    public boolean hasNextRolePlayQuestion() {
        // True when the current content item has a later section or a later content item exists.
        // False when indexContent is out of range, which is where nextRolePlayQuestion leaves it
        // after the last item.
        boolean hasNext = false;
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if (CollectionUtils.isInnerOfBounds(content, indexContent)) {
            XSRolePlayEntity.ContentBean contentBean = content.get(indexContent);
            List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
            int size2 = section.size();
            if (indexSection + 1 < size2) {
                LogUtils.error("role play data refreshed indexSection ++");
                // 当前大项里面的小条目没有扮演完成
                hasNext = true;
            } else {
                int size3 = content.size();
                if (indexContent + 1 < size3) {
                    LogUtils.error("role play data refreshed indexContent ++");
                    // 条目切换到下一个内容
                    hasNext = true;
                } else {
                    LogUtils.error("role play complete!");
                }
            }
        }
        return hasNext;
    }

    /**
     * next role play question
     * 下一套内容
     */
    public void nextRolePlayQuestion() {
        // 刷新数据
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        // Should be called only after hasNextRolePlayQuestion returned true; indexContent must
        // still be in range for this get.
        XSRolePlayEntity.ContentBean contentBean = content.get(indexContent);
        List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
        indexSection += 1;
        int size2 = section.size();
        // A later section in the same content item: sentence and role restart and the new section
        // is shown.
        if (indexSection < size2) {
            // 扮演该内容下面的小部分
            indexSentence = 0;
            indexRole = 0;
            // 刷新内容，扮演
            initCurrRolePlayItems();
            notifyShowRolePlayData(mCurrRolePlayItems);
            notifyShowProcess();
        } else {
            indexContent += 1;
            int size3 = content.size();
            // Past the last section the next content item starts at its first section. Past the
            // last content item nothing is rebuilt and indexContent is left at the content count.
            if (indexContent < size3) {
                // 下一个内容
                indexSentence = 0;
                indexRole = 0;
                indexSection = 0;
                // 刷新内容，扮演
                initCurrRolePlayItems();
                notifyShowRolePlayData(mCurrRolePlayItems);
                notifyShowProcess();
            }
        }
    }


    /**
     * 填充预览需要的参数
     */
    private PreviewCacheEntity getPreviewEntity() {
        PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
        previewCacheEntity.resultId = localEntity.resultId;
        previewCacheEntity.category = localEntity.category;
        previewCacheEntity.dataJson = localEntity.dataJson;
        // The cache is written as a string when the preview is opened, so later changes to
        // cacheArr aren't carried over.
        previewCacheEntity.cacheJson = cacheArr.toString();
        previewCacheEntity.fullName = localEntity.fullName;
        previewCacheEntity.lessionsId = localEntity.lessionsId;
        previewCacheEntity.unitId = localEntity.unitId;
        previewCacheEntity.startDate = startDate;
        return previewCacheEntity;
    }

    /**
     * 显示预览页面
     *
     * @param currRoleTitleList 当前角色扮演的条目
     * @param hasComplete       是否完成
     */

    private void notifyShowRolePlayPreview(ArrayList<? extends Parcelable> currRoleTitleList, boolean hasComplete) {
        if (isAttached()) {
            // Only practice mode passes a preview entity. Elapsed time is whole seconds by integer
            // division, e.g. 95400 ms gives 95.
            mUIOption.showRolePlayPreview(isPractice() ? getPreviewEntity() : null, currRoleTitleList, hasComplete,
                    mResultId, mCategory,
                    (System.currentTimeMillis() - start) / 1000);
        }
    }

    public boolean isPractice() {
        return isPractice;
    }

    private void notifyNextRoleDialog(String roleInfo) {
        if (isAttached()) {
            mUIOption.showContinueRoleDialog(roleInfo);
        }
    }

    /**
     * 用新的评测结果替换缓存中对应的条目
     *
     * @param result 评测结果
     * @param msgId  缓存id
     */
    public void changeCache(JSONObject result, String msgId) {
        // Rebuilds the cache with each entry whose content_id equals msgId replaced by the new
        // result. If no entry matches, the new result is not added. On a JSON error the old array
        // stays, because the field is assigned only at the end.
        try {
            List<JSONObject> objs = new ArrayList<>();
            JSONObject newObj = HelpUtils.setCache(msgId, String.valueOf(HelpUtils.getScore(result)), result.toString());
            for (int i = 0; i < cacheArr.length(); i++) {
                // Each element is read back as a string and parsed again, so entries come out as
                // new JSONObject instances.
                JSONObject itemObj = new JSONObject(cacheArr.optString(i));
                String content_id = itemObj.optString("content_id");
                if (TextUtils.equals(content_id, msgId)) {
                    objs.add(newObj);
                } else {
                    objs.add(itemObj);
                }
            }
            JSONArray lastCacheArr = new JSONArray();
            for (JSONObject obj : objs) {
                lastCacheArr.put(obj);
            }
            this.cacheArr = lastCacheArr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startRoleRecord(RolePlayItem currentRoleItem) {
        // 开始录音
        final String msg = currentRoleItem.msg;
        final String evaluation = currentRoleItem.evaluation;
        // Items with empty text are never recorded, and nothing is called back for them.
        if (!TextUtils.isEmpty(msg)) {
            //开始录音
            currentRoleItem.isStartRecording = true;
            EvalEntity evalEntity = EvalEntity.newPreInstance(HelpUtils.getEvalStr(msg, evaluation));
            // Recording is cut off once more than recordTime milliseconds have passed since
            // onStartRecord. Example: recordTime 5000 stops at the first buffer arriving after 5
            // seconds.
            final long recordTime = currentRoleItem.recordTime;
            currentRoleItem.isEvalError = false;
            mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
                // This callback's own record start time, separate from the presenter's session
                // start.
                long start;


                @Override
                public void onReady() {

                }

                @Override
                public void onUpdateVolume(int volume) {

                }

                @Override
                public void onResult(JSONObject object) {
                    // 一条数据评测完毕
                    LogUtils.error(msg + "   " + object.toString());
                    currentRoleItem.isStartRecording = false;
                    notifyEvalResultOk(currentRoleItem, object);
                    // Practice mode appends each result to the cache; a second recording of the
                    // same sentence adds another entry unless changeCache is used instead.
                    if (isPractice) {
                        JSONObject cacheObj = HelpUtils.setCache(currentRoleItem.msgId, String.valueOf(HelpUtils.getScore(object)), object.toString());
                        cacheArr.put(cacheObj);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    int code = resultBody.getCode();
                    // 评测失败了
                    currentRoleItem.isStartRecording = false;
                    // The item is flagged as failed even when the code is 0, although the view is
                    // told only for a non-zero code.
                    currentRoleItem.isEvalError = true;
                    notifyEvalResultError(currentRoleItem, code, msg);
                }

                @Override
                public void onStartRecord() {
                    start = System.currentTimeMillis();
                }

                @Override
                public void onRecordingBuffer(byte[] bytes, int length) {
                    // 录音中，超过录音时长则停止
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > recordTime) {
                        stopRoleRecord();
                    }
                }

                @Override
                public void onRecordStop() {
                }
            });
            // 让当前的条目可见
            mUIOption.makeItemCanVisible(mCurrRolePlayItems.indexOf(currentRoleItem), currentRoleItem);
            mEvalEngine.startRecord(evalEntity);
        }
    }

    private void notifyEvalResultOk(RolePlayItem currentRoleItem, JSONObject object) {
        if (isAttached()) {
            currentRoleItem.evalJson = object;
            currentRoleItem.evalJsonStr = object.toString();
            // The request id names the local recording file; without one the local path is empty.
            String tokenId = object.optString("request_id");
            currentRoleItem.myMsgAudio = TextUtils.isEmpty(tokenId) ? "" : FileUtil.getRecordPath(tokenId);
            currentRoleItem.myMsgNetAudio = HelpUtils.getAudioUrl(object.toString());
            int i = mCurrRolePlayItems.indexOf(currentRoleItem);
            mUIOption.showEvalResultOk(i, currentRoleItem, object);
        }
    }

    private void notifyEvalResultError(RolePlayItem currentRoleItem, int code, String msg) {
        if (code != 0 && isAttached()) {
            int i = mCurrRolePlayItems.indexOf(currentRoleItem);
            mUIOption.showEvalResultError(i, code, msg);
        }
    }

    public void handlePausePlay() {
        // The playing flag is cleared even when nothing is playing, but the view is refreshed only
        // when the player was actually paused.
        RolePlayItem rolePlayItem = getCurrentRoleItem();
        if (rolePlayItem != null) {
            rolePlayItem.isPlaying = false;
            if (ijkAudioPlayer.isPlaying()) {
                ijkAudioPlayer.pausePlaying();
                notifyShowRefreshItem(rolePlayItem);
            }
        }
    }

    public void handleContinuePlay() {
        RolePlayItem rolePlayItem = getCurrentRoleItem();
        if (rolePlayItem != null) {
            rolePlayItem.isPlaying = true;
            notifyShowRefreshItem(rolePlayItem);
            // Continuing calls startRolePlay for the current item again instead of resuming the
            // paused player.
            startRolePlay();
        }
    }

    @Nullable
    private RolePlayItem getCurrentRoleItem() {
        // 获取当前的播放对象
        return mCurrRolePlayItems != null && indexSentence < mCurrRolePlayItems.size() ? mCurrRolePlayItems.get(indexSentence) : null;
    }

    public void performToPause() {
        // Sets the flag that makes audioPlayComplete ignore the end of the current line.
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }

    public void performToContinue() {
        isPause = false;
    }

    public void changeFastReadStatus() {
        // Each call toggles fast read, which only takes effect in human mode.
        isFastRead = !isFastRead;
    }

    public boolean isFastRead() {
        return isFastRead;
    }

    public void performPlayControl() {
        // Acts on the state before the toggle: while playing it pauses, while paused it continues,
        // then the flag flips.
        if (!isPause) {
            // 现在是播放中
            // 将要停止播放
            // 暂停播放
            handlePausePlay();
        } else {
            // 开始播放
            // 查看继续播放
            handleContinuePlay();
        }
        isPause = !isPause;
    }

    @Override
    public void reEvalNum(int num, int totalReEvalNum) {
        if (isAttached()) {
            // Both counts are shown plus one, e.g. 0 and 2 appear as 1 and 3.
            mUIOption.showReEvalNumDialog(num + 1, totalReEvalNum + 1);
        }
    }

    @Override
    public void reEvalComplete(String docId) {
        // Forwards the engine's completion of re-evaluation to the view with the document id.
        if (isAttached()) {
            mUIOption.reEvalComplete(docId);
        }
    }
}
