/*
 * Loads one phonetic-symbol lesson and hands its parts to the view. init reads the ids from the
 * Intent and fetches a JSON list from the data host. It picks the entry whose title is the phone
 * extra in square brackets and switches its video and word audio URLs to https. drawUI then pushes
 * title, video, picture, pronunciations, phrases and sentences to the view on the main thread. The
 * video and word audio are downloaded to local paths, and words are shown only once that download
 * finishes. attach must run before init or play, because it creates the recorder and download
 * manager they use.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.view.PronSkillUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PronSkillPresenter extends XSCommonPresenter<PronSkillUIOption> {
    private String phone;
    private SymbolEntity symbolEntity;
    private ExecutorService mExecutorService;
    private IJKAudioRecorder mAudioRecorder;
    private DownLoadManagerNew mDownLoadManager;
    /**
     * Remote URLs gathered by videoUrl and word just before those fields are overwritten with
     * local paths; downResource queues every non-empty entry.
     */
    private List<String> audioUrls = new ArrayList<>();
    /**
     * Set at the start of init, before any URL is rewritten; each local path is this prefix
     * followed by the file name taken from the remote URL.
     */
    private String mMusicDownloadPath;
    private String unitId;
    private String bookId;
    /**
     * Together with unitId and bookId, this decides whether the practice button appears and is
     * passed on unchanged to startPractice.
     */
    private String lessionId;

    public PronSkillPresenter() {
    }

    @Override
    public void attach(IUIOption iuiOption) {
        super.attach(iuiOption);
        // These objects are created here rather than in the constructor, so calling init, play or
        // downResource before attach would dereference null.
        this.mExecutorService = Executors.newSingleThreadExecutor();
        this.mAudioRecorder = IJKAudioRecorder.getInstance();
        this.mDownLoadManager = new DownLoadManagerNew(null);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Detaching stops any playback on the shared recorder by calling onPlay with false and an
        // empty URL.
        mAudioRecorder.onPlay(false, "");
    }

    public void init(Intent intent) {
        showLoadingdialog();
        mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
        initIdInfo(intent);
        // The callback may run off the main thread; its results are handed to the view through
        // drawUI, which switches threads.
        HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + "oral/symbol.json", new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                List<SymbolEntity> symbolEntities =
                        SymbolEntity.getSymbol(s);
                Log.e("PronSkill", "symbolEntities: " +
                        symbolEntities.toString());
                for (SymbolEntity entity : symbolEntities) {
                    Log.e("PronSkill", "entity.videoUrl: " +
                            entity.videoUrl);
                    // Titles are stored with brackets, so a phone extra of "a" matches the title
                    // "[a]". If nothing matches, symbolEntity stays null and drawUI only dismisses
                    // the loading dialog.
                    if (TextUtils.equals("[" + phone + "]", entity.title)) {
                        symbolEntity = entity;
                        changeHttps();
                        break;
                    }
                }
                drawUI();
            }

            @Override
            public void onFaild() {
                dismissLoadingdialog();
                toast("数据下载失败");
            }
        });
    }

    private void initIdInfo(Intent intent) {
        phone = intent.getStringExtra("phone_skill.phone");
        unitId = intent.getStringExtra("phone_skill.unit_id");
        bookId = intent.getStringExtra("phone_skill.book_id");
        lessionId = intent.getStringExtra("phone_skill.lesson_id");
        // The practice button is shown only when all three ids are non-empty and a view is
        // attached.
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(lessionId) && isAttached()) {
            mUIOption.showPracticeBt();
        }
    }

    private void changeHttps() {
        if (symbolEntity != null) {
            // Only the video and word audio URLs are switched to https; pro, phrase and sent audio
            // URLs are passed to the view as they arrive.
            symbolEntity.videoUrl = toHttps(symbolEntity.videoUrl);
            for (SymbolEntity.WordBean wordBean : symbolEntity.word) {
                wordBean.audioUrl = toHttps(wordBean.audioUrl);
            }
        }
    }

    private static String toHttps(String url) {
        if (url == null) {
            return null;
        }
        return url.replaceFirst("^(?i)http://", "https://");
    }

    public void play(String playUrl, AudioStateCallback callback) {
        // The callback is registered before playback starts so it receives every state change from
        // this play call on the singleton recorder.
        mAudioRecorder.regist(callback);
        mAudioRecorder.onPlay(true, playUrl);
    }

    public boolean isPlay() {
        return mAudioRecorder.isPlaying();
    }

    public void drawUI() {
        // Runs the view updates on the main thread whatever thread delivered the HTTP result, and
        // always dismisses the loading dialog first.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissLoadingdialog();
            if (null == symbolEntity) {
                return;
            }
            setTitle();
            // videoUrl must run before word: word ends by calling downResource, which downloads
            // audioUrls, so the video URL has to be collected by then.
            videoUrl();
            picUrl();
            pron();
            phrase();
            sent();
            word();
        });
    }

    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    public void downResource() {
        notifyShowDownLoadingDialog();
        ArrayList<FileDownloadEntity> mDownloadList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(audioUrls)) {
            for (String url : audioUrls) {
                if (!TextUtils.isEmpty(url)) {
                    FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                    // Each non-empty URL becomes one task that saves into mMusicDownloadPath, the
                    // same folder the rewritten local paths point to.
                    fileDownloadEntity.setFileDownloadInfo("ssound", url, mMusicDownloadPath);
                    mDownloadList.add(fileDownloadEntity);
                }
            }
            mDownLoadManager.setDownLoadTimeOut(true, 20000L);
            // A one-element array lets the anonymous callback record failure. A single failed file
            // marks the whole batch as failed, but words are still shown.
            boolean[] isSuccess = new boolean[]{true};
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int errorCode, String errorInfo, FileDownloadEntity entity) {
                    isSuccess[0] = false;
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity json) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> downloadList) {
                    notifyDismissDownLoadingDialog();
                    if (!isSuccess[0]) {
                        notifyShowDownloadAudioFailed();
                    }
                    // Words are handed to the view only after every task has completed, so their
                    // local audio paths refer to files that have finished downloading.
                    wordV1();
                }


                @Override
                public void downloadProgress(int mDownloadNum, int mDownloadTotal) {
                    LogUtils.info("---------downloadProgress: " + mDownloadNum + "/" + mDownloadTotal);
                    notifyDownloadProgress(mDownloadNum + "/" + mDownloadTotal);
                }
            });
            mDownLoadManager.startDownloadTask(mDownloadList);
        } else {
            // With no URLs collected, nothing is downloaded and the words are shown at once.
            wordV1();
        }
    }

    private void wordV1() {
        if (isAttached()) {
            mUIOption.word(symbolEntity.word);
        }
    }

    private void setTitle() {
        if (isAttached()) {
            mUIOption.setTitle(symbolEntity.title);
        }

    }

    public void videoUrl() {
        if (isAttached()) {
            String audioUrl = symbolEntity.videoUrl;
            audioUrls.add(audioUrl);
            symbolEntity.videoUrl = mMusicDownloadPath + FileUtil.getFileNameByUrl(audioUrl);
            mUIOption.videoUrl(symbolEntity.videoUrl);
        }
    }

    private void picUrl() {
        if (isAttached()) {
            mUIOption.picUrl(symbolEntity.picUrl);
        }

    }

    private void pron() {
        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            for (SymbolEntity.ProBean proBean : symbolEntity.pro) {
                PronEntity entity = new PronEntity();
                // Each pronunciation name gets the same bracket wrapping used in titles, and its
                // audio URL stays remote.
                entity.name = ("[" + proBean.name + "]");
                entity.audioUrl = (proBean.audioUrl);
                list.add(entity);
            }
            mUIOption.pron(list);
        }
    }

    private void word() {
        // Each word's audio URL is recorded for download and replaced by its local path. Only then
        // is downResource started.
        for (SymbolEntity.WordBean wordBean : symbolEntity.word) {
            String audioUrl = wordBean.audioUrl;
            audioUrls.add(audioUrl);
            wordBean.audioUrl = mMusicDownloadPath + FileUtil.getFileNameByUrl(audioUrl);
        }
        downResource();
    }

    private void phrase() {
        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            for (SymbolEntity.PhraseBean proBean : symbolEntity.phrase) {
                PronEntity entity = new PronEntity();
                entity.name = (proBean.en);
                entity.audioUrl = (proBean.audioUrl);
                list.add(entity);
            }
            mUIOption.phrase(list);
        }
    }

    private void sent() {
        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            for (SymbolEntity.SentBean proBean : symbolEntity.sent) {
                PronEntity entity = new PronEntity();
                entity.name = (proBean.en);
                entity.audioUrl = (proBean.audioUrl);
                list.add(entity);
            }
            mUIOption.sent(list);
        }
    }

    private void notifyShowDownLoadingDialog() {
        if (isAttached()) {
            mUIOption.showDownLoadingDialog();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    private void notifyDownloadProgress(String progress) {
        if (isAttached()) {
            mUIOption.downloadProgress(progress);
        }
    }

    private void notifyDismissDownLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissDownLoadingDialog();
        }
    }

    private void showLoadingdialog() {
        if (isAttached()) {
            mUIOption.showLoadingdialog();
        }
    }

    private void dismissLoadingdialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingdialog();
        }
    }

    private void toast(String txt) {
        if (isAttached()) {
            mUIOption.toast(txt);
        }
    }

    /**
     * Delegates stopping to the view; the recorder itself is not touched here.
     */
    public void stopPlay() {
        if (isAttached()) {
            mUIOption.stopPlay();
        }
    }

    public void startPractice() {
        if (isAttached()) {
            mUIOption.startPractice(unitId, bookId, lessionId, phone);
        }
    }
}
