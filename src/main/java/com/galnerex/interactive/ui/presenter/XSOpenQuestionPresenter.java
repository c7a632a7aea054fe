/*
 * Drives a paged open-answer homework screen: the constructor loads the cached job, splits it into
 * per-page item lists in the static totals, and the UI then moves through pages by index. Each
 * page mixes record, image and text items whose current values are compared against temp snapshots
 * to decide whether a save is needed. Files picked by the user go into the shared
 * OpenQuestionHelper upload queue; its callbacks fill in server URLs (submitSuccess) and, once the
 * queue drains, trigger the page save (onComplete). A successful save snapshots the page, then
 * either advances to the next page or opens the answer menu, depending on isClickNext.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.utils.OpenQuestionPageHelper;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :开放题作业
 */
public class XSOpenQuestionPresenter extends XSCommonPresenter<XSOpenQuestionUIOption> implements
        OpenQuestionHelper.OnQueueComplete {


    /**
     * Keys that may appear in a content bean's order_time list; controlAudioPlayFunction switches
     * on them.
     */
    public static final String WAIT_TIME = "wait_time";
    public static final String PLAY_TIME = "play_time";
    public static final String ANSWER_TIME = "answer_time";
    public static final String TEXT = "text";
    public static final String SOUND = "sound";
    public static final String UPDIMG = "updimg";
    /**
     * Question ids read with the same index as totals, so getCurrentQuestionId names the question
     * of the page getPageList returns.
     */
    private List<String> questionIds = new ArrayList();
    /**
     * Static and shared by every presenter instance; formatListData clears it before refilling, so
     * building a new presenter discards the previous pages. Each inner list holds one page's
     * RecordEntity, ImgEntity and TextEntity items.
     */
    public static List<List> totals = new ArrayList<>();
    /**
     * Current page position; formatListData replaces the initial -1 with the position worked out
     * from the cache.
     */
    private int index = -1;
    private int category;

    private OpenQuestionHelper helper = OpenQuestionHelper.instance();
    private IJKAudioRecorder mAudioRecorder;
    private String mp3PanrentPath;
    /**
     * Set by nextTopicWithNet and cleared by reset(); after a save it picks between drawing the
     * next page and opening the menu, and onComplete also reads it.
     */
    private boolean isClickNext;
    private boolean isReording;
    private boolean isPlaying;
    private String resultId;
    private String taskId;
    private DataEntity data;
    /**
     * True while a submit request is in flight, so repeated taps do not send the page twice.
     */
    private boolean isSaveing;
    /**
     * Set when a save was asked for while uploads were still queued; onComplete consumes it and
     * submits.
     */
    private boolean isWaitSave;
    private DownLoadManagerNew mDownLoadManager;

    public interface PlayAudioListener {
        void beginPlay();
    }

    /**
     * Registers as the upload-queue listener before loading data, so upload callbacks reach this
     * presenter. The download path must be read before formatListData, which passes it to the page
     * formatter.
     */
    public XSOpenQuestionPresenter() {
        helper.setOnQueueComplete(this);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mp3PanrentPath = NativeConfigs.getTaskDownloadPath();
        mDownLoadManager = new DownLoadManagerNew(null);
        formatListData();
    }


    /**
     * 数据  传入的数据结构是json 首先在此处按页拆分数据
     * 拆分数据结构  1  页面样式+答题时间+等待时间
     * 2 文件下载地址
     */
    private void formatListData() {
        // Clearing first keeps pages from an earlier job out of the shared static list.
        totals.clear();
        JobCacheEntity jobCacheEntity = IntentUtils.getInstance(BuildConfigs.getInstance()
                .getApplication()).getEntity(JobCacheEntity.class);
        resultId = jobCacheEntity.resultId;
        taskId = jobCacheEntity.taskId;
        String cacheJson = jobCacheEntity.cacheJson;
        String dataJson = jobCacheEntity.dataJson;
        data = new Gson().fromJson(dataJson, DataEntity.class);
        // Integer.valueOf throws NumberFormatException if the category string is not numeric.
        category = Integer.valueOf(data.getCategory());
        // Fills totals and questionIds in place from the job data, the download path and any
        // cached answers.
        OpenQuestionPageHelper.formatData(totals, data, questionIds, mp3PanrentPath, cacheJson, this);
        //矫正出错了的下标
        index = OpenQuestionPageHelper.makeSurePostion(cacheJson, questionIds);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 下一题
     */
    public void nextTopicWithNet() {
        // The checks run in this order: recording, playing, then text length. Only after all three
        // pass is isClickNext set, so a refused tap leaves no pending navigation.
        if (isReording()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_recording));
            return;
        }
        if (isPlaying()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_playing));
            return;
        }
        if (!isCorrentOfText()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_text_error));
            return;
        }
        isClickNext = true;
        // isClickNext is already set, so when the in-flight save finishes its onNext advances to
        // the next page instead of opening the menu.
        if (isSaveing) {
            return;
        }
        // An unchanged page skips the network and draws the next page at once.
        if (isChangeContent()) {
            saveDataByOption();
        } else {
            drawView();
        }
    }

    /**
     * Answer-sheet path: it never sets isClickNext, so a successful save ends in jumpToMenu
     * instead of the next page.
     */
    private void saveByAnswerSheet() {
        if (!isCorrentOfText()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_text_error));
            return;
        }
        if (isSaveing) {
            return;
        }
        if (isChangeContent()) {
            saveDataByOption();
        } else {
            jumpToMenu();
        }
    }


    private void saveDataByOption() {
        showUploadDialog("正在保存作答记录");
        // Files still uploading would leave their server URLs empty in getQuality, so the submit
        // waits for onComplete while the queue is non-empty.
        if (helper.getQueueSize() == 0) {
            submitPageData();
        } else {
            isWaitSave = true;
        }
    }


    /**
     * Fails if any TextEntity on the current page holds more than 1500 characters; a page without
     * text items always passes.
     */
    private boolean isCorrentOfText() {
        boolean isCorrent = true;
        List pageList = getPageList();
        for (Object object : pageList) {
            if (object instanceof TextEntity) {
                if (((TextEntity) object).inputStr.length() > 1500) {
                    isCorrent = false;
                    break;
                }
            }
        }
        return isCorrent;
    }

    /**
     * Both maps start from the same result id and category; only options gets the current question
     * id, the quality JSON and the typed text.
     */
    private void submitPageData() {
        Map<String, Object> options =
                JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
        Map<String, Object> getOptions =
                JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
        JobDetailSaveHelper.addOpenQuestionAnswerParams(options, getCurrentQuestionId(),
                getQuality(), getInputStr());
        isSaveing = true;
        Api.instance().getTaskService().submitWorkByXTBC(options, getOptions).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new XSObserver<BaseEntity<List<String>>>() {
            @Override
            public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                LogUtils.debug("保存成功");
                // Copying current values into the temp fields makes isChangeContent report false
                // until the user edits again.
                updateSnapshot();
                if (isClickNext) {
                    drawView();
                } else {
                    jumpToMenu();
                }
                dimissUploadDialog();
                isSaveing = false;
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("保存失败,请重试");
                dimissUploadDialog();
                isSaveing = false;
                // Only a server exception with code 3001 opens the work-deleted dialog; every
                // other failure just closes the dialog and clears isSaveing so the user can retry.
                if (e instanceof XSServerException) {
                    if (((XSServerException) e).code == 3001) {
                        showWorkDeleteDialog();
                    }
                }
            }
        });
    }

    /**
     * 获取输入的文字
     */
    private String getInputStr() {
        // Returns "" when the page has no text item; with several, the last one in page order
        // wins.
        String result = "";
        List pageList = getPageList();
        for (Object object : pageList)
        {
            if (object instanceof TextEntity)
            {
                result = ((TextEntity) object).inputStr;
            }
        }
        return result;
    }

    /**
     * Builds a JSON array with one {"url","type"} object for each record and image item, in page
     * order, using the server URLs that submitSuccess stored. For example, one record plus one
     * image gives a two-element array. A JSONException stops the loop and returns whatever was
     * added before it.
     */
    private String getQuality() {
        JSONArray qualityArr = new JSONArray();
        try
        {
            List pageList = getPageList();
            for (Object object : pageList)
            {
                if (object instanceof RecordEntity)
                {
                    String type = ((RecordEntity) object).type;
                    String url = ((RecordEntity) object).netMp3Url;
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    obj.put("type", type);
                    qualityArr.put(obj);
                } else if (object instanceof ImgEntity) {
                    String type = ((ImgEntity) object).type;
                    String url = ((ImgEntity) object).netImgUrl;
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    obj.put("type", type);
                    qualityArr.put(obj);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return qualityArr.toString();
    }


    public void drawView() {
        // Advances before rendering; nextTopicWithView handles stepping past the last page.
        index++;
        nextTopicWithView();
    }

    public void nextTopicWithView() {
        // Clears isClickNext and isSaveing so flags from the previous page's save do not carry
        // into this one.
        reset();
        int size = totals.size();
        // Past the end, the index is clamped back onto the last page and the menu opens. For
        // example, with 3 pages and index 3, index becomes 2 and nothing is drawn.
        if (size <= index) {
            index = size - 1;
            jumpToMenu();
            return;
        }
        //判断开放题是否作答了
        setTextClickable();
        //处理播放音频
        controlAudioPlayFunction();
        if (isAttached()) {
            // The second argument tells the UI whether this is the final page (index equals size
            // minus one).
            mUIOption.drawView(getPageList(), index == totals.size() - 1);
        }
    }

    /**
     * Off the main thread, reads the first content list of the current page from data and splits
     * its beans into those with a non-empty order_time and those without. Beans without order_time
     * start their audio directly; beans with one call buildPlay only when a play_time key appears
     * in their order list.
     */
    private void controlAudioPlayFunction() {
        Observable.just(index).observeOn(Schedulers.newThread()).flatMap(new
                Function<Integer, Observable<DataEntity.ContentBean>>() {
                    @Override public Observable<DataEntity.ContentBean> apply(@NonNull Integer aInteger) throws Exception {
                        // Uses the field index rather than the emitted value, so it reads whatever
                        // page index holds when this runs on the new thread.
                        List<DataEntity.ContentBean> contentBeans = data.getContent().get(index).get
                                (0);
                        return Observable.fromIterable(contentBeans);
                    }
                }).groupBy(new Function<DataEntity.ContentBean, Boolean>() {
            @Override public Boolean apply(@NonNull DataEntity.ContentBean contentBean) throws Exception {
                List<String> orderTime = contentBean.getOrder_time();
                return CollectionUtils.isNotEmpty(orderTime);
            }
        }).flatMap(new Function<GroupedObservable<Boolean, DataEntity.ContentBean>, ObservableSource<DataEntity.ContentBean>>() {
            @Override
            public ObservableSource<DataEntity.ContentBean> apply(@NonNull GroupedObservable<Boolean, DataEntity.ContentBean> booleanContentBeanGroupedObservable) throws Exception {
                if (booleanContentBeanGroupedObservable.getKey()) {
                    return booleanContentBeanGroupedObservable.doOnNext(new Consumer<DataEntity.ContentBean>() {
                        @Override
                        public void accept(@NonNull DataEntity.ContentBean contentBean) throws Exception {
                            List<String> orderTime = contentBean.getOrder_time();
                            for (String key : orderTime) {
                                LogUtils.debug(key);
                                switch (key) {
                                    case WAIT_TIME:
                                        XSNumberFormatUtils.stringFormatDouble(contentBean.getWait_time()).doubleValue();
                                        break;
                                    case PLAY_TIME:
                                        buildPlay(contentBean);
                                        break;
                                    case ANSWER_TIME:
                                        XSNumberFormatUtils.stringFormatDouble(contentBean.getAnswer_time()).doubleValue();
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    return booleanContentBeanGroupedObservable.doOnNext(new Consumer<DataEntity.ContentBean>() {
                        @Override public void accept(@NonNull DataEntity.ContentBean contentBean) throws Exception {
                            buildPlay(contentBean);
                        }
                    });
                }
            }
        }).subscribe();
    }

    /**
     * Builds the local file path from the download folder plus the file name taken from the audio
     * URL, then calls playAudio playnumber times.
     */
    private void buildPlay(DataEntity.ContentBean contentBean) {
        int playnumber = XSNumberFormatUtils.stringFormatInt(contentBean.getPlaynumber());
        String audio_url = contentBean.getAudio_url();
        String mp3Path = mp3PanrentPath + FileUtil.getFileNameByUrl(audio_url);
        for (int i = 0; i < playnumber; i++) {
            playAudio(mp3Path);
        }
    }

    private void playAudio(String audioUrl) {
        LogUtils.error("playAudio: " + audioUrl);
        // Nothing plays unless the file has already been downloaded to that path.
        if (!TextUtils.isEmpty(audioUrl) && FileUtil.isExisted(audioUrl)) {
            mAudioRecorder.onPlay(true, audioUrl);
        }
    }

    /**
     * Called at the start of every page render.
     */
    private void reset() {
        isClickNext = false;
        isSaveing = false;
    }

    /**
     * 跳转到菜单页面
     */
    public void clickMenu(boolean isAnswerAll) {
        if (isReording()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_recording));
            return;
        }
        if (isPlaying()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_playing));
            return;
        }
        // isAnswerAll selects the save-then-menu path; otherwise the menu opens without saving.
        if (isAnswerAll) {
            saveByAnswerSheet();
        } else {
            jumpToMenu();
        }
    }


    /**
     * 判断内容是否发生变化
     * 就是当前页面修改  录音文件uri   文字输入   图片选择
     * 发生变化 就存储
     */
    private boolean isChangeContent() {
        // True when any item's current value differs from its temp snapshot, for example an mp3Url
        // of "/a.mp3" against a tempMp3Url of null. TextUtils.equals treats two nulls as equal, so
        // an untouched empty item does not count as a change.
        List pageList = getPageList();
        boolean isChangeContent = false;
        for (Object object : pageList) {
            if (object instanceof RecordEntity) {
                RecordEntity obj = (((RecordEntity) object));
                String mp3Url = obj.mp3Url;
                String tempMp3Url = obj.tempMp3Url;
                if (!TextUtils.equals(mp3Url, tempMp3Url)) {
                    isChangeContent = true;
                }
            }
            if (object instanceof ImgEntity) {
                ImgEntity obj = (((ImgEntity) object));
                String imgUrl = obj.imgUrl;
                String tempImgUrl = obj.tempImgUrl;
                if (!TextUtils.equals(imgUrl, tempImgUrl)) {
                    isChangeContent = true;
                }
            }
            if (object instanceof TextEntity) {
                TextEntity obj = (((TextEntity) object));
                String inputStr = obj.inputStr;
                String tempInputStr = obj.tempInputStr;
                if (!TextUtils.equals(inputStr, tempInputStr)) {
                    isChangeContent = true;
                }
            }
        }
        return isChangeContent;
    }

    /**
     * Makes each item's temp field equal to its current value; isChangeContent compares exactly
     * these pairs.
     */
    private void updateSnapshot() {
        for (Object object : getPageList()) {
            if (object instanceof RecordEntity) {
                ((RecordEntity) object).tempMp3Url = ((RecordEntity) object).mp3Url;
            } else if (object instanceof ImgEntity) {
                ((ImgEntity) object).tempImgUrl = ((ImgEntity) object).imgUrl;
            } else if (object instanceof TextEntity) {
                ((TextEntity) object).tempInputStr = ((TextEntity) object).inputStr;
            }
        }
    }


    private void jumpToMenu() {
        // Hands category, result id and task id to the menu screen through IntentUtils before
        // routing there.
        DataTagEntity instance = DataTagEntity.instance("");
        instance.tag = String.valueOf((category));
        instance.tag1 = resultId;
        instance.tag2 = taskId;
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(instance);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }


    /**
     * Computes three flags for the next button, where a page without a given item type never
     * blocks it. A record item counts as unanswered while recording or playing, as well as when it
     * has no mp3Url.
     */
    public void setTextClickable() {
        List pageList = getPageList();
        boolean isHasMp3Url = false;
        boolean isHasImgUrl = false;
        boolean isHasInputText = false;
        //每类内容只要有一项未作答就记为未完成
        boolean isMp3ClickBoundary = true;
        boolean isImgClickBoundary = true;
        boolean isInputClickBoundary = true;
        boolean isMp3Click = true;
        boolean isImgClick = true;
        boolean isInputClick = true;
        for (Object object : pageList) {
            if (object instanceof RecordEntity) {
                isHasMp3Url = true;
                String mp3Url = ((RecordEntity) object).mp3Url;
                if (TextUtils.isEmpty(mp3Url) || isReording() || isPlaying()) {
                    isMp3ClickBoundary = false;
                    isMp3Click = false;
                }
            }
            if (object instanceof ImgEntity) {
                isHasImgUrl = true;
                String imgUrl = ((ImgEntity) object).imgUrl;
                if (TextUtils.isEmpty(imgUrl)) {
                    isImgClickBoundary = false;
                    isImgClick = false;
                }
            }
            if (object instanceof TextEntity) {
                isHasInputText = true;
                String inputStr = ((TextEntity) object).inputStr;
                if (TextUtils.isEmpty(inputStr)) {
                    isInputClickBoundary = false;
                    isInputClick = false;
                }
            }
        }
        //页面上已有的内容全部作答后才显示下一题
        boolean nextTvClickable = true;
        if (isHasMp3Url) {
            nextTvClickable = isMp3Click;
        }
        if (isHasImgUrl) {
            nextTvClickable = nextTvClickable && isImgClick;
        }
        if (isHasInputText) {
            nextTvClickable = nextTvClickable && isInputClick;
        }
        //页面上已有的内容全部未作答
        boolean isMp3ClickBoundaryVisibily = true;
        if (isHasMp3Url) {
            isMp3ClickBoundaryVisibily = !isMp3ClickBoundary;
        }
        if (isHasImgUrl) {
            isMp3ClickBoundaryVisibily = isMp3ClickBoundaryVisibily && !isImgClickBoundary;
        }
        if (isHasInputText) {
            isMp3ClickBoundaryVisibily = isMp3ClickBoundaryVisibily && !isInputClickBoundary;
        }
        // The second flag asks for the image icon when the page has an image with no imgUrl. The
        // third is true when the page is fully answered or fully unanswered, and false for a
        // partly answered page.
        setNextTvVisible(nextTvClickable, isHasImgUrl && !isImgClickBoundary, nextTvClickable ||
                isMp3ClickBoundaryVisibily);
    }

    public void playVoice(String url, PlayAudioListener listener) {
        // Any URL beginning with "http" is downloaded first; everything else is treated as a local
        // path.
        if (url.startsWith("http")) {
            downAudio(url, listener);
        } else {
            playLocalVoice(url, listener);
        }
    }

    public void playVoice(String url) {
        playVoice(url, null);
    }

    private void playLocalVoice(String url, PlayAudioListener listener) {
        File file = new File(url);
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
        } else {
            // A tap during playback is ignored, and the listener is not called.
            if (mAudioRecorder.isPlaying()) return;
            mAudioRecorder.onPlay(true, url);
            if (listener != null) {
                listener.beginPlay();
            }
        }
    }

    /**
     * Checks free space first; if there is too little, only the no-space dialog is shown and
     * nothing is downloaded.
     */
    private void downAudio(final String url, final PlayAudioListener listener) {
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showLoadingDialog();
            }
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
            // Saves into the same download folder that buildPlay reads from.
            fileDownloadEntity.setFileDownloadInfo("SSound", url, mp3PanrentPath);

            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int status,
                        String errorMsg, FileDownloadEntity entity) {
                    if (isAttached()) {
                        mUIOption.dismissLoadingDialog();
                    }
                    showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                    if (isAttached()) {
                        mUIOption.dismissLoadingDialog();
                        // Gets the local path for the downloaded URL; the download itself is not
                        // read here.
                        String fileUrl = FileUtil.getAudioPath(url);

                        // getRecordEntity returns null when the current page has no
                        // RecordEntity.
                        RecordEntity recordEntity = getRecordEntity();
                        if (recordEntity != null) {
                            // Setting both mp3Url and tempMp3Url to the local copy keeps
                            // isChangeContent from treating a downloaded file as a new answer.
                            recordEntity.mp3Url = fileUrl;
                            recordEntity.tempMp3Url = fileUrl;
                        }
                        playLocalVoice(fileUrl, listener);
                    }
                }

                public void downloadProgress(int finishedNum, int totalNum) {
                }

                public void downloadFilesSuccess(FileDownloadEntity entity) {
                }
            });
            //开始下载文件
            mDownLoadManager.startDownloadTask(fileDownloadEntity);
        } else {
            if (isAttached()) {
                mUIOption.showNoEnoughSpaceDialog();
            }
        }
    }

    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    public void stopPlayVoice() {
        if (mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(false, "");
        }
    }

    private List getPageList() {
        // An index outside the list falls back to the last page, so totals must hold at least one
        // page or get throws.
        if (CollectionUtils.isInnerOfBounds(totals, index)) {
            return totals.get(index);
        }
        return totals.get(totals.size() - 1);
    }

    private String getCurrentQuestionId() {
        // Unlike getPageList, this has no bounds fallback.
        return questionIds.get(index);
    }

    public void changePic(int index) {
        notifyItem(index);
        setTextClickable();
    }

    /**
     * Puts imgUrl on the first ImgEntity of the given list. The notified position counts every
     * item before it, so an image at the third slot refreshes position 2.
     */
    public void changePic(List pages, String imgUrl) {
        int postion = 0;
        for (Object item : pages)
        {
            if (item instanceof ImgEntity)
            {
                ImgEntity temp = (ImgEntity) item;
                temp.imgUrl = imgUrl;
                changePic(postion);
                break;
            }
            postion++;
        }
    }

    public void uploadImg() {
        List pageList = getPageList();
        for (Object object : pageList)
        {
            if (object instanceof ImgEntity)
            {
                ImgEntity pojoTemp = (ImgEntity) object;
                String id = pojoTemp.id;
                String type = pojoTemp.type;
                String imgUrl = pojoTemp.imgUrl.replace("file://", "");
                uploadFile(type, imgUrl);
                return;
            }
        }
    }

    /**
     * Without a network the file is not queued. A queued upload reports back through
     * submitSuccess, and the drained queue through onComplete.
     */
    public void uploadFile(String type, String fileUrl) {
        if (!XSNetUtils.isNetAvailable()) {
            showErrorInfo("网络链接不可用");
            return;
        }
        OpenQuestionHelper.UploadResultEntity entity = OpenQuestionHelper
                .UploadResultEntity
                .createEntity
                        (resultId,getCurrentQuestionId(),type,
                        fileUrl);
        helper.addUploadRunnable(entity);
    }

    public void setScrollEnable(boolean isScrollEnable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(isScrollEnable);
        }
    }

    private void showErrorInfo(String msg) {
        if (isAttached()) {
            mUIOption.showErrorInfo(msg);
        }
    }

    private void notifyItem(int postion) {
        if (isAttached()) {
            mUIOption.notifyItem(postion);
        }
    }

    private void setNextTvVisible(boolean restClickable, boolean parseIcon, boolean
            nextTvBoundsVisible) {
        if (isAttached()) {
            mUIOption.setNextTvVisible(restClickable, parseIcon, nextTvBoundsVisible);
        }
    }


    private void showUploadDialog(String text) {
        if (isAttached()) {
            mUIOption.showUploadDialog(text);
        }
    }

    private void dimissUploadDialog() {
        if (isAttached()) {
            mUIOption.dismissUploadDialog();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * Destroys the upload helper so its callbacks do not outlive the screen.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * The upload queue has finished. The page is submitted when the user pressed next or when a
     * save from the answer sheet is waiting for the uploads.
     */
    @Override public void onComplete() {
        // Without a pending next tap or a waiting save, a finished queue submits nothing.
        if (isClickNext || isWaitSave) {
            isWaitSave = false;
            submitPageData();
        }
    }

    @Override public void submitSuccess(XSOpenQuestionCallBackInfoEntity bean) {
        // Type "2" is handled as a recording; every other type updates the page's image item.
        String type = bean.answer_resource.type;
        String url = bean.answer_resource.url;
        String fileName = FileUtil.getFileNameByUrl(url);
        if (TextUtils.equals("2", type)) {
            RecordEntity recordEntity = getRecordEntity();
            if (recordEntity != null) {
                // Renames the local recording into the task record folder under the server's file
                // name and updates mp3Url, but not tempMp3Url, so isChangeContent reports the page
                // as changed.
                FileUtil.changeFileName(recordEntity.mp3Url, NativeConfigs.getTaskRecordPath() + fileName);
                recordEntity.mp3Url = NativeConfigs.getTaskRecordPath() + fileName;
                recordEntity.netMp3Url = url;
            }
        } else {
            ImgEntity imgEntity = getImgEntity();
            if (imgEntity != null)
            {
                imgEntity.netImgUrl = bean.answer_resource.url;
            }

        }
    }


    public void setReording(boolean reording) {
        isReording = reording;
    }

    public boolean isReording() {
        return isReording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Returns the current page's first image item, or null if it has none.
     */
    private ImgEntity getImgEntity() {
        List pageList = getPageList();
        for (Object o : pageList)
        {
            if (o instanceof ImgEntity)
            {
                return (ImgEntity) o;
            }
        }
        return null;
    }

    /**
     * Returns the current page's first record item, or null if it has none; both download
     * completion and submitSuccess check for that null.
     */
    private RecordEntity getRecordEntity() {
        List pageList = getPageList();
        for (Object o : pageList)
        {
            if (o instanceof RecordEntity)
            {
                return (RecordEntity) o;
            }
        }
        return null;
    }

}
