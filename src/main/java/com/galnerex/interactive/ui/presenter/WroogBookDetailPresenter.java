/*
 * Loads and shows the details of wrong-answer entries one at a time, walking a list of result and
 * question ids passed in through the launching Intent. For the current entry, getWroogBookDetail
 * fetches the detail and merges the error list, saved reasons and the learner's answers into each
 * question. It then flattens the questions into one shared list of row entities and downloads any
 * missing audio before handing that list to the view. submitReason, setDataReason and
 * notifyItemByReason later use adapter positions as indices into that same list. The presenter
 * also drives one shared audio player and remembers which row started it.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every call to the view goes through mUIOption, and only while isAttached() is true, so
 * asynchronous callbacks that arrive while the view is detached are dropped.
 */
public class WroogBookDetailPresenter extends XSCommonPresenter<WroogBookDetailUIOption> {
    private static final String TAG = "WroogBookDetail";
    /**
     * Raw list of mixed row objects (original, play, answer, question and reason entities) in
     * display order. It is cleared and rebuilt on each detail load and is the same object handed
     * to the view.
     */
    private List list = new ArrayList();
    /**
     * Shared player from IJKAudioRecorder.getInstance(); the presenter only registers callbacks on
     * it and toggles playback with onPlay.
     */
    private IJKAudioRecorder ijkAudioRecorder;
    /**
     * Adapter position of the row that started playback, or -1 when no row is tracked.
     */
    private int adapterCurrenPosition = -1;
    /**
     * Request parameters for the current entry, copied from idEntitys[position] by
     * getDetailCurrentId.
     */
    private String resultId;
    private String qId;


    /**
     * Ordered ids of the entries to walk through; showCompleteDialog may swap in a new list.
     */
    private ArrayList<DetailIdInfoEntity> idEntitys;
    /**
     * Index into idEntitys of the entry being shown; it only grows through nextDetail, except when
     * showCompleteDialog resets it to -1.
     */
    private int position;
    /**
     * Whether the screen is in wrong-book mode; it defaults to true when the extra is absent and
     * is passed into every reason entity.
     */
    private boolean isWroog;

    /**
     * Reads the id list, the starting index (default 0) and the mode flag from the Intent, then
     * resolves the ids for that index. No network call is made here, so getWroogBookDetail must be
     * called separately.
     */
    public WroogBookDetailPresenter(Intent intent) {
        idEntitys = intent.getParcelableArrayListExtra("WROOG_BOOK_DETAIL_ID_LIST");
        position = intent.getIntExtra("WROOG_BOOK_DETAIL_CURRENT_POSITION", 0);
        isWroog = intent.getBooleanExtra("WROOG_BOOK_DETAIL_IS_WROOG", true);
        ijkAudioRecorder = IJKAudioRecorder.getInstance();

        // If the starting index is outside the list, resultId and qId stay null, and a later
        // getWroogBookDetail sends those nulls.
        getDetailCurrentId();
    }


    public boolean isWroog() {
        return isWroog;
    }



    /**
     * Updates resultId and qId only when position is a valid index; otherwise both keep their
     * previous values.
     */
    private void getDetailCurrentId() {
        if (CollectionUtils.isInnerOfBounds(idEntitys, position)) {
            DetailIdInfoEntity entity = idEntitys.get(position);
            resultId = entity.resultId;
            qId = entity.qid;
        }
    }

    /**
     * Checks the index after the current one. For example, with three ids, position 1 tests index
     * 2 and shows the button, while position 2 tests index 3 and hides it.
     */
    public void setNextVisible() {
        if (CollectionUtils.isInnerOfBounds(idEntitys, position + 1)) {
            showNextButton();
        } else {
            hideNextButton();
        }
    }

    /**
     * The order matters: advance the index, resolve the new ids, refresh the next button, then
     * fetch. Fetching before getDetailCurrentId would request the previous entry again.
     */
    public void nextDetail() {
        position++;
        getDetailCurrentId();
        setNextVisible();
        getWroogBookDetail();
    }


    /**
     * True only when the player exists and reports that it is playing.
     */
    public boolean isRunning() {
        return ijkAudioRecorder != null && ijkAudioRecorder.isPlaying();
    }

    /**
     * Registers the row's callback before starting playback of audioUrl, then stores p so
     * notifySpecialItam and getCurrentAudioPosition can find the row later.
     */
    public void start(int p, String audioUrl, AudioStateCallback callback) {
        ijkAudioRecorder.regist(callback);
        ijkAudioRecorder.onPlay(true, audioUrl);
        adapterCurrenPosition = p;
    }

    /**
     * Stops playback only if something is playing, but always clears the tracked row, so the
     * position resets even when the player is idle.
     */
    public void stop() {
        if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
            ijkAudioRecorder.onPlay(false, "");
        }
        resetAudioPosition();
    }

    /**
     * Refreshes the row that started playback, then forgets it, so a second call does nothing
     * until start is called again.
     */
    public void notifySpecialItam() {
        if (isAttached()) {
            if (adapterCurrenPosition != -1) {
                mUIOption.notifySpecialItem(adapterCurrenPosition);
                resetAudioPosition();
            }
        }
    }

    public void resetAudioPosition() {
        adapterCurrenPosition = -1;
    }

    public int getCurrentAudioPosition() {
        return adapterCurrenPosition;
    }


    /**
     * True only when the current entry is the last one and no reason row in list has an empty
     * reason. For example, with three ids at position 2 and reason rows holding "a" and "", the
     * loop hits "" and returns false.
     */
    private boolean isLastSubmitReason() {
        boolean isLastSubmitReason = false;
        if (!CollectionUtils.isInnerOfBounds(idEntitys, position + 1)) {
            if (CollectionUtils.isNotEmpty(list)){
                for (Object o : list) {
                    if (o instanceof WroogBookQuestionReasonEntity) {
                        String reason = ((WroogBookQuestionReasonEntity) o).reason;
                        if (TextUtils.isEmpty(reason)) {
                            // Returns the still-false flag at the first empty reason, so later
                            // rows are not checked.
                            return isLastSubmitReason;
                        }
                    }
                }
            }
            // This line is reached when the list is empty, has no reason rows, or every reason row
            // has text.
            isLastSubmitReason = true;
        }
        return isLastSubmitReason;
    }


    /**
     * Acts only in wrong-book mode and only once the last entry has all its reasons filled. When
     * data is non-empty, the presenter adopts it as the new id list and the dialog is told it may
     * offer continuing.
     */
    public void showCompleteDialog(ArrayList<DetailIdInfoEntity> data) {
        if (isWroog()) {
            if (isLastSubmitReason()) {
                boolean isShowContinueCorrect = false;
                if (CollectionUtils.isNotEmpty(data)) {
                    isShowContinueCorrect = true;
                    idEntitys = data;
                    // Setting position to -1 makes the next nextDetail call increment to 0, so the
                    // walk restarts at the first new id.
                    position = -1;
                }
                showCompleteDialog(isShowContinueCorrect);
            }

        }
    }


    /**
     * Here the position parameter shadows the field: it is the adapter index into list, not an
     * index into idEntitys. Only reason rows are submitted, and their id, from getQuestionId, is
     * sent as qid together with the entry's resultId.
     */
    public void submitReason(int position, String reason) {
        if (CollectionUtils.isInnerOfBounds(list, position)) {
            Object o = list.get(position);
            if (o instanceof WroogBookQuestionReasonEntity) {
                String id = ((WroogBookQuestionReasonEntity) o).id;
                // The submit dialog is shown before the request, and both the success and error
                // paths close it through dismissLoadingDetailDialog.
                showSubmitReasonDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("result_id", resultId);
                map.put("qid", id);
                map.put("reason", reason);
                Api.instance().getTaskService()
                        .submitReason(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                            @Override
                            public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
                                Boolean data = booleanBaseEntity.data;

                                // On a true result, the local row is updated and the list-refresh
                                // event is posted. On false, only a retry toast is shown and the
                                // row keeps its old reason.
                                if (data) {
                                    setDataReason(position, reason);
                                    //保存成功则是ok的
                                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_WROOG_BOOK_LIST_REFRESH));
                                } else {
                                    showToast("保存失败，请重试。");
                                }
                                dismissLoadingDetailDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissLoadingDetailDialog();
                            }
                        });

            }
        }
    }

    /**
     * Writes the saved reason into the row object in place, then asks the view to refresh just
     * that position; the guard repeats the bounds and type check in case list was rebuilt.
     */
    private void setDataReason(int position, String reason) {
        if (CollectionUtils.isInnerOfBounds(list, position)) {
            Object o = list.get(position);
            if (o instanceof WroogBookQuestionReasonEntity) {
                ((WroogBookQuestionReasonEntity) o).reason = reason;
                notifyItemByReason(position);
            }
        }
    }

    /**
     * Fetches the current entry using qId and resultId. The map step fills each question's error
     * flag, reason and learner answer. onNext then rebuilds list from the questions, and the view
     * is drawn either directly or after the audio download.
     */
    public void getWroogBookDetail() {
        showLoadingDetailDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("qid", qId);
        map.put("result_id", resultId);

        // Because observeOn(mainThread) comes before map, the merge function below runs on the
        // main thread, while subscribeOn(io) moves only the subscription and request.
        Api.instance()
                .getTaskService()
                .errorQuestionInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseEntity<WroogBookDetailEntity>, WroogBookDetailEntity>() {
                    @Override
                    public WroogBookDetailEntity apply(BaseEntity<WroogBookDetailEntity> baseEntity) throws Exception {
                        WroogBookDetailEntity data = baseEntity.data;
                        List<List<WroogBookDetailEntity.QuantionBean>> question = data.question;
                        WroogBookDetailEntity.AnswerBean answer = data.answer;
                        List<WroogBookDetailEntity.GrammarAnswerBean> grammarAnswer = data.grammarAnswer;
                        List<WroogBookDetailEntity.ErrorListBean> errorList = data.errorList;
                        // Ids of the wrong questions, taken from each error entry's cotentId; a
                        // question is marked as an error when its id appears here.
                        List<String> contentIds = new ArrayList<>();

                        if (CollectionUtils.isNotEmpty(errorList)) {
                            for (WroogBookDetailEntity.ErrorListBean errorListBean : errorList) {
                                contentIds.add(errorListBean.cotentId);
                            }
                        }


                        List<WroogBookDetailEntity.ReasonBean> reason = data.reason;
                        // Saved reasons keyed by question id. If an id appears twice, the later
                        // entry overwrites the earlier one.
                        HashMap<String, String> reasonMap = new HashMap<>();
                        if (CollectionUtils.isNotEmpty(reason)) {
                            for (WroogBookDetailEntity.ReasonBean reasonBean : reason) {
                                String questionId = reasonBean.questionId;
                                String myReason = reasonBean.reason;
                                reasonMap.put(questionId, myReason);
                            }
                        }

                        if (CollectionUtils.isNotEmpty(question)) {
                            for (List<WroogBookDetailEntity.QuantionBean> quantionBeans : question) {
                                if (CollectionUtils.isNotEmpty(quantionBeans)) {

                                    // The label lets the grammar branch jump straight to the next
                                    // question once an answer is found, skipping the rest of the
                                    // nested searches.
                                    questionLoop:
                                    for (WroogBookDetailEntity.QuantionBean quantionBean : quantionBeans) {
                                        String id = quantionBean.id;
                                        //是否为错误的题目
                                        boolean error = contentIds.contains(id);
                                        // isError is set on every question, including non-error
                                        // ones, so buildGrammarData, buildListenData and
                                        // buildSpeakData can rely on it.
                                        quantionBean.isError = error;

                                        //题目原因
                                        if (reasonMap.containsKey(id)) {
                                            String reasonStr = reasonMap.get(id);
                                            quantionBean.reason = reasonStr;
                                        }


                                        // A null type skips answer matching here; onNext still
                                        // shows such a question through addOriginalAndAudioUrl.
                                        WroogBookDetailHelper.TYPE type = WroogBookDetailHelper.getQuestionType(quantionBean);
                                        if (type != null) {
                                            switch (type) {
                                                case SPEAK: {
                                                    //口语测试

                                                    if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType) && answer != null) {
                                                        // Speaking questions take their own recording URL
                                                        // from the paper answer whose contentId equals the
                                                        // question id; if several match, the last one wins.
                                                        List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer = answer.paperAnswer;
                                                        if (CollectionUtils.isNotEmpty(paperAnswer)) {
                                                            for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean paperAnswerBean : paperAnswer) {
                                                                if (TextUtils.equals(paperAnswerBean.contentId, id)) {
                                                                    String myVoiceAudioUrl = WroogBookDetailHelper.getMyVoiceAudioUrl(paperAnswerBean.quality);
                                                                    // A URL ending in "/" is blanked, which also keeps
                                                                    // it out of the download list in buildSpeakData.
                                                                    if (myVoiceAudioUrl.endsWith("/")) {
                                                                        myVoiceAudioUrl = "";
                                                                        Log.e(TAG, "音频是以/结尾的，应该是没有recordId");
                                                                    }
                                                                    paperAnswerBean.myAudioUrl = myVoiceAudioUrl;
                                                                    quantionBean.myAudioUrl = paperAnswerBean.myAudioUrl;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                case LISTEN: {
                                                    //听力测试
                                                    if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType) && answer != null) {
                                                        List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer = answer.paperAnswer;
                                                        if (CollectionUtils.isNotEmpty(paperAnswer)) {
                                                            for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean paperAnswerBean : paperAnswer) {
                                                                if (TextUtils.equals(paperAnswerBean.contentId, id)) {
                                                                    // For listening questions, the raw result of the
                                                                    // matching paper answer becomes mySelectAnswer; the
                                                                    // last match wins.
                                                                    quantionBean.mySelectAnswer = paperAnswerBean.result;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                case GRAMMAR: {
                                                    //语法测试
                                                    if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType)) {
                                                        // The grammar answers are searched group by group
                                                        // through each group's content items, and the item's
                                                        // category decides how a match is found.
                                                        if (CollectionUtils.isNotEmpty(grammarAnswer)) {
                                                            for (WroogBookDetailEntity.GrammarAnswerBean grammarAnswerBean : grammarAnswer) {

                                                                List<WroogBookDetailEntity.QuantionBean> content = grammarAnswerBean.content;

                                                                if(CollectionUtils.isNotEmpty(content)){
                                                                    for (WroogBookDetailEntity.QuantionBean detailAnswerBean : content) {
                                                                        int category = detailAnswerBean.category;
                                                                        // Fill-blank, translation and complete-sentence
                                                                        // items hold their sub-questions in children. The
                                                                        // matching child's raw result is used as the answer.
                                                                        if (QuestionType.isFillBlank(category) || QuestionType.isTranslation(category) || QuestionType.isCompleteSentence(category)) {
                                                                            List<WroogBookDetailEntity.QuantionBean> children = detailAnswerBean.children;
                                                                            if (CollectionUtils.isNotEmpty(children)) {
                                                                                for (WroogBookDetailEntity.QuantionBean child : children) {
                                                                                    if (TextUtils.equals(id, child.id)) {
                                                                                        quantionBean.mySelectAnswer = child.myAnswer.result;
                                                                                        // The answer is found, so the code moves on to the
                                                                                        // next question without scanning the remaining
                                                                                        // groups.
                                                                                        continue questionLoop;
                                                                                    }

                                                                                }
                                                                            }

                                                                        } else if (QuestionType.isCloze(category) || QuestionType.isReadingComprehension(category)) {
                                                                            List<WroogBookDetailEntity.QuantionBean> children = detailAnswerBean.children;
                                                                            if (CollectionUtils.isNotEmpty(children)) {
                                                                                for (WroogBookDetailEntity.QuantionBean child : children) {
                                                                                    if (TextUtils.equals(id, child.id)) {
                                                                                        String mySelectAnswer = "";
                                                                                        // For cloze and reading items, the stored result is
                                                                                        // an option id and is turned into that option's
                                                                                        // flag. For example, a result matching option B's id
                                                                                        // gives mySelectAnswer = B's flag.
                                                                                        String mySelectId = child.myAnswer.result;

                                                                                        List<WroogBookDetailEntity.QuantionBean.SelectedBean> selectedAnswer = child.answer;

                                                                                        for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selectedAnswer) {
                                                                                            if (TextUtils.equals(mySelectId, selectedBean.id)) {
                                                                                                mySelectAnswer = selectedBean.flag;
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                        // If no option id matches, the answer stays as the
                                                                                        // empty string.
                                                                                        quantionBean.mySelectAnswer = mySelectAnswer;
                                                                                        continue questionLoop;
                                                                                    }
                                                                                }
                                                                            }
                                                                        } else if (QuestionType.isSingleChoice(category)) {
                                                                            // Single-choice items are matched on the item's own
                                                                            // id, not on a child.
                                                                            if (TextUtils.equals(id, detailAnswerBean.id)) {

                                                                                String mySelectAnswer = "";
                                                                                String mySelectId = detailAnswerBean.myAnswer.result;
                                                                                List<WroogBookDetailEntity.QuantionBean.SelectedBean> selectedAnswer = detailAnswerBean.answer;
                                                                                for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selectedAnswer) {
                                                                                    if (TextUtils.equals(mySelectId, selectedBean.id)) {
                                                                                        mySelectAnswer = selectedBean.flag;
                                                                                        break;
                                                                                    }
                                                                                }
                                                                                quantionBean.mySelectAnswer = mySelectAnswer;
                                                                                // This break leaves only the content loop, so the
                                                                                // remaining grammar groups are still scanned and a
                                                                                // later match can overwrite the answer.
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }


                                                            }
                                                        }


                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }


                        }
                        // Returns the same data object, now carrying the merged fields.
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new XSObserver<WroogBookDetailEntity>() {

                    @Override
                    public void onNext(WroogBookDetailEntity data) {
                        List<String> audioUrls = new ArrayList<>();
                        // Clearing first means a failed request leaves the previous rows
                        // untouched, while a successful one replaces them all.
                        list.clear();
                        List<List<WroogBookDetailEntity.QuantionBean>> question = data.question;
                        if (CollectionUtils.isNotEmpty(question)) {
                            for (List<WroogBookDetailEntity.QuantionBean> quantionBeans : question) {
                                if (CollectionUtils.isNotEmpty(quantionBeans)) {
                                    for (WroogBookDetailEntity.QuantionBean wroogBookDetailEntity : quantionBeans) {
                                        WroogBookDetailHelper.TYPE type = WroogBookDetailHelper.getQuestionType(wroogBookDetailEntity);
                                        // Questions with no recognized type still add their
                                        // original content and audio.
                                        if (type == null) {
                                            addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);
                                            continue;
                                        }
                                        switch (type) {
                                            case SPEAK: {
                                                //口语测试
                                                buildSpeakData(audioUrls, wroogBookDetailEntity);
                                                break;
                                            }
                                            case LISTEN: {
                                                //听力测试
                                                buildListenData(audioUrls, wroogBookDetailEntity);
                                                break;
                                            }
                                            case GRAMMAR: {
                                                //语法测试
                                                buildGrammarData(audioUrls, wroogBookDetailEntity);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The detail dialog closes before any download starts; downloadAudioFiles
                        // shows its own progress dialog.
                        dismissLoadingDetailDialog();

                        // Three outcomes: download audio and then draw when there are both URLs
                        // and rows, draw at once when there are rows but no audio, and show a
                        // toast when there are no rows.
                        if (CollectionUtils.isNotEmpty(audioUrls) && CollectionUtils.isNotEmpty(list)) {
                            //需要下载音频，然后画ui
                            downloadAudioFiles(audioUrls, list);
                        } else if (CollectionUtils.isNotEmpty(list)) {
                            drawWroogBookDetailUI(list);
                        } else {
                            showToast("没有题型的数据，请联系运维人员。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDetailDialog();
                    }
                });


    }

    /**
     * 收集内容数据
     * 原题音频
     * 原题界面数据
     *
     * @param audioUrls
     * @param wroogBookDetailEntity
     */
    private void addOriginalAndAudioUrl(List<String> audioUrls, WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {
        // Adds up to two rows and one download. A play row is added when audio or video is
        // present, and an original row when the name or picture is present. Only the audio URL is
        // queued; for example, a video-only question gets a play row but no download.
        String audioUrl = wroogBookDetailEntity.audioUrl;
        String videoUrl = wroogBookDetailEntity.videoUrl;

        String qname = wroogBookDetailEntity.qname;

        if (!TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl)) {
            WroogBookOriginalPlayEntity playEntity = new WroogBookOriginalPlayEntity(this, audioUrl, videoUrl);
            list.add(playEntity);
        }
        if (!TextUtils.isEmpty(qname) || !TextUtils.isEmpty(wroogBookDetailEntity.pic)) {
            WroogBookOriginalEntity entity = new WroogBookOriginalEntity(qname, wroogBookDetailEntity.pic);
            list.add(entity);
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            audioUrls.add(audioUrl);
        }
    }

    /**
     * Builds grammar rows. Original-type entries are skipped entirely. Topic entries of the
     * work-detail structure add only a text row. Wrong questions add an answer row followed by a
     * reason row.
     */
    private void buildGrammarData(List<String> audioUrls, WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {
        int category = wroogBookDetailEntity.category;

        if (!WroogBookDetailHelper.isOriginal(wroogBookDetailEntity.stitleType)) {
            //这里肯定有题型，
            if (WroogBookDetailHelper.isTopic(wroogBookDetailEntity.stitleType)
                    && WroogBookDetailHelper.isWorkDetailStructure(category)) {
                //原题：工作详解
                String qname = wroogBookDetailEntity.qname;
                // Unlike addOriginalAndAudioUrl, a picture alone is not enough; qname must be
                // non-empty.
                if (!TextUtils.isEmpty(qname)) {
                    WroogBookOriginalEntity entity = new WroogBookOriginalEntity(qname, wroogBookDetailEntity.pic);
                    list.add(entity);
                }
            } else if (WroogBookDetailHelper.isQuestion(wroogBookDetailEntity.stitleType) && isErrorQuestion(wroogBookDetailEntity)) {
                // Fill-blank, translation and complete-sentence questions pair an answer row with
                // a V2 reason row; all other categories use the listen-style row with false and
                // the plain reason row.
                if (QuestionType.isFillBlank(category) || QuestionType.isTranslation(category) || QuestionType.isCompleteSentence(category)) {
                    //选择答案
                    WroogBookGrammarAnswerEntity entity = WroogBookGrammarAnswerEntity.createEntity(wroogBookDetailEntity);
                    list.add(entity);

                    WroogBookQuestionReasonEntity playEntity = WroogBookQuestionReasonEntity.createEntityV2(isWroog(), getQuestionId(wroogBookDetailEntity), wroogBookDetailEntity.reason);
                    list.add(playEntity);

                } else {
                    // Only single-choice questions get their stem and audio added ahead of the
                    // question row.
                    if (QuestionType.isSingleChoice(category)) {
                        //添加原题的数据，题目
                        addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);
                    }

                    //原题测试
                    WroogBookDetailListenEntity entity = new WroogBookDetailListenEntity(false, wroogBookDetailEntity);
                    list.add(entity);

                    WroogBookQuestionReasonEntity playEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(wroogBookDetailEntity), wroogBookDetailEntity.reason);
                    list.add(playEntity);
                }
            }


        }
    }

    /**
     * Builds listening rows. Original entries become content and audio. Wrong questions get either
     * the choice layout (stem, listen row with true, reason) or the fill-blank layout (answer row,
     * V2 reason), and their own audio URL is queued when present.
     */
    private void buildListenData(List<String> audioUrls, WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {
        int category = wroogBookDetailEntity.category;
        if (WroogBookDetailHelper.isOriginal(wroogBookDetailEntity.stitleType)) {
            addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);
        } else if (WroogBookDetailHelper.isQuestion(wroogBookDetailEntity.stitleType)
                && isErrorQuestion(wroogBookDetailEntity)) {

            WroogBookQuestionReasonEntity playEntity = null;
            // The reason row is added after the branch-specific rows, so it always follows them in
            // list.
            if (QuestionType.isListeningChoice(category)) {
                //单项选择
                //原题测试
                addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);
                WroogBookDetailListenEntity entity = new WroogBookDetailListenEntity(true, wroogBookDetailEntity);
                list.add(entity);
                playEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(wroogBookDetailEntity), wroogBookDetailEntity.reason);
            } else if (QuestionType.isListeningFillBlank(category)) {
                //语音填空
                //选择答案
                WroogBookGrammarAnswerEntity entity = WroogBookGrammarAnswerEntity.createEntity(wroogBookDetailEntity);
                list.add(entity);
                playEntity = WroogBookQuestionReasonEntity.createEntityV2(isWroog(), getQuestionId(wroogBookDetailEntity), wroogBookDetailEntity.reason);
            }
            list.add(playEntity);
            // The learner's own audio is queued after any stem audio that addOriginalAndAudioUrl
            // added.
            String myAudioUrl = wroogBookDetailEntity.myAudioUrl;
            if (!TextUtils.isEmpty(myAudioUrl)) {
                audioUrls.add(myAudioUrl);
            }
        }
    }

    /**
     * Builds speaking rows. Original entries become content and audio. Question entries of the
     * listed oral categories also add their stem. Only wrong questions add the learner's recording
     * row and a reason row.
     */
    private void buildSpeakData(List<String> audioUrls, WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {
        if (WroogBookDetailHelper.isOriginal(wroogBookDetailEntity.stitleType)) {
            addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);

        } else if (WroogBookDetailHelper.isQuestion(wroogBookDetailEntity.stitleType)) {
            int category = wroogBookDetailEntity.category;

            // This runs for every question of these categories, wrong or not, so correct oral
            // questions still show their stem.
            if (QuestionType.isOralReading(category)
                    || QuestionType.isOralExpression(category)
                    || QuestionType.isOralSpokenInquiryInformation(category)
                    || QuestionType.isSituationalResponse(category)) {
                //原题录音
                //原题测试
                addOriginalAndAudioUrl(audioUrls, wroogBookDetailEntity);
            }

            // Rows for wrong answers: the recording row, then the reason row. The recording is
            // downloaded only when its URL is non-empty, and the map step blanks URLs ending in
            // "/".
            if (isErrorQuestion(wroogBookDetailEntity)) {

                //添加自己音频，考虑个性化界面
                String myAudioUrl = wroogBookDetailEntity.myAudioUrl;
                WroogBookQuestionEntity entity = new WroogBookQuestionEntity(this, myAudioUrl);
                list.add(entity);

                WroogBookQuestionReasonEntity playEntity = null;
                playEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(wroogBookDetailEntity), wroogBookDetailEntity.reason);
                list.add(playEntity);

                if (!TextUtils.isEmpty(myAudioUrl)) {
                    audioUrls.add(myAudioUrl);
                }




            }
        }
    }


    /**
     * Prefers qId and falls back to id when qId is empty; this value becomes the reason row's id,
     * which submitReason sends as qid.
     */
    private String getQuestionId(WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {
        return TextUtils.isEmpty(wroogBookDetailEntity.qId) ? wroogBookDetailEntity.id : wroogBookDetailEntity.qId;
    }

    /**
     * Reads the flag set in getWroogBookDetail's map step from the error list.
     */
    private boolean isErrorQuestion(WroogBookDetailEntity.QuantionBean wroogBookDetailEntity) {

        return wroogBookDetailEntity.isError;
    }

    /**
     * 开始下载音频文件
     */
    private void downloadAudioFiles(List<String> audioUrls, final List list) {

        // Without enough storage, nothing is drawn and the view is told about the space problem
        // instead.
        if (FileUtil.hasEnoughStorageSpace()) {


            // A one-element array lets the anonymous callback change the flag, because captured
            // locals must be effectively final.
            final boolean[] isSuccess = {true};
            final List<FileDownloadEntity> downloadL = new ArrayList<FileDownloadEntity>();

            for (String url : audioUrls) {
                if (!TextUtils.isEmpty(url)) {
                    FileDownloadEntity fdE = new FileDownloadEntity();
                    // Each non-empty URL is resolved to a file under the mock-exam download
                    // directory. Empty URLs are skipped here as well as by the callers.
                    fdE.setFileDownloadInfo("", url, NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()));
                    // Files already on disk are not queued, so a revisited entry with cached audio
                    // draws at once.
                    File file = new File(fdE.filePath);
                    //已经下载过的文件不再下载
                    if (!file.exists()) {
                        downloadL.add(fdE);
                    }
                }
            }

            // Downloads run only for missing files; if every file exists, the list is drawn right
            // away.
            if (CollectionUtils.isNotEmpty(downloadL)) {

                showDownLoadingAudioProgressDialog();

                DownLoadManagerNew downLoadeManagerNew = new DownLoadManagerNew(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
                        //下载超时会回调给我
                        dismissDownLoadingAudioProgressDialog();

                        // Each failure closes the progress dialog. Code -10003 takes the branch
                        // whose toast names a timeout and only logs it, leaving the success flag
                        // true, while any other code marks the batch as failed.
                        if (code == -10003) {
                            showToast("超时导致下载失败");
                            LogUtils.error("超时导致的下载失败");

                        } else {
                            isSuccess[0] = false;
                        }
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity entity) {

                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                        // Once the batch ends, the rows are drawn only if no failure cleared the
                        // flag; otherwise a download-failed toast is shown and nothing is drawn.
                        if (isSuccess[0]) {
                            boolean isAllOk = true;
                            if (isAllOk) {

                                drawWroogBookDetailUI(list);

                            } else {
                                showToast("文件校验失败");
                                LogUtils.error("文件校验失败");
                            }
                        } else {
                            showToast("音频下载失败");
                        }
                        dismissDownLoadingAudioProgressDialog();
                    }

                    @Override
                    public void downloadProgress(int downloadNum, int total) {
                        notifyAudioDownLoadProgress(downloadNum, total);
                    }
                });
                // Turns on the manager's timeout with the value 10000 before starting, so it
                // applies to this batch.
                downLoadeManagerNew.setDownLoadTimeOut(true, 10000L);
                downLoadeManagerNew.startDownloadTask(downloadL);
            } else {

                // Nothing was missing, so the cached files are used and the view is drawn at once.
                drawWroogBookDetailUI(list);
            }
        } else {
            // This else belongs to the storage check.
            noEnoughStorageSpace();
        }
    }

    /**
     * Requests the selectable reasons with type "android" and wraps each returned string in a
     * ReasonEntity before passing the list to the view; this observer has no onError override.
     */
    public void getReason() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "android");
        Api.instance().getTaskService()
                .errorReason(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        List<String> data = listBaseEntity.data;
                        List<ReasonEntity> reasons = new ArrayList<>();
                        // Each string becomes one entry, in the order the server returned them.
                        for (String d : data) {
                            reasons.add(new ReasonEntity(d, false));
                        }
                        showReasonList(reasons);
                    }
                });
    }

    /**
     * This wrapper and the ones below forward to mUIOption only while isAttached() is true;
     * otherwise the call does nothing.
     */
    private void showReasonList(List<ReasonEntity> reasons) {
        if (isAttached()) {
            mUIOption.showReasonList(reasons);
        }
    }

    private void noEnoughStorageSpace() {
        if (isAttached()) {
            mUIOption.noEnoughStorageSpace();
        }
    }

    private void showSubmitReasonDialog() {
        if (isAttached()) {
            mUIOption.showSubmitReasonDialog();
        }
    }

    private void showLoadingDetailDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDetailDialog();
        }
    }

    private void dismissLoadingDetailDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDetailDialog();
        }
    }

    private void showDownLoadingAudioProgressDialog() {
        if (isAttached()) {
            mUIOption.showDownLoadingAudioProgressDialog();
        }
    }

    private void dismissDownLoadingAudioProgressDialog() {
        if (isAttached()) {
            mUIOption.dismissDownLoadingAudioProgressDialog();
        }
    }

    private void notifyAudioDownLoadProgress(int downloadNum, int total) {
        if (isAttached()) {
            mUIOption.notifyAudioDownLoadProgress(downloadNum, total);
        }
    }

    private void showToast(String info) {
        if (isAttached()) {
            mUIOption.showToast(info);
        }
    }

    /**
     * Passes the shared list object itself, so later in-place changes from setDataReason are
     * visible through the same rows.
     */
    private void drawWroogBookDetailUI(List list) {
        if (isAttached()) {
            mUIOption.drawWroogBookDetailUI(list);
        }
    }


    private void notifyItemByReason(int position) {
        if (isAttached()) {
            mUIOption.notifyItemByReason(position);
        }
    }

    private void showNextButton() {
        if (isAttached()) {
            mUIOption.showNextButton();
        }
    }

    private void hideNextButton() {
        if (isAttached()) {
            mUIOption.hideNextButton();
        }
    }


    private void showCompleteDialog(boolean isShowContinueCorrect) {
        if (isAttached()) {
            mUIOption.showCompleteDialog(isShowContinueCorrect);
        }
    }

    /**
     * Stops playback and clears the tracked row after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
    }


}
