/*
 * Loads the answer details of one finished task or practice item, reshapes them into flat lists of
 * row objects for the view, and plays reference and recorded audio for those rows. loadData picks
 * a request from the category and practice flag of the JobCacheEntity read from the Intent. Each
 * request runs on the RxJava io scheduler, is observed on the Android main thread, passes through
 * a formatTo... method and reaches mUIOption through a notify... helper that checks isAttached
 * first. All play methods share the isPlaying flag, which blocks a second playback until
 * resetPlayState clears it. A missing audio file is first downloaded into the task download
 * folder, and the download callback then re-enters the play method so the file plays from local
 * storage. onDestroy pauses the shared player and unregisters it.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to an XSAnswerDetailUIOption view, reached through the inherited mUIOption
 * field. Row objects built here get a reference to this presenter, so a row can call back into its
 * play... methods.
 */
public class XSAnswerDetailsPresenter extends XSCommonPresenter<XSAnswerDetailUIOption> {
    /**
     * 音频管理类
     */
    private final IJKAudioRecorder ijkAudioPlayer = IJKAudioRecorder.getInstance();
    /**
     * 下载
     */
    private final DownLoadManagerNew mDownLoadManager = new DownLoadManagerNew(null);
    /**
     * 下载使用的标签
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";
    /**
     * 缓存音频文件的路径
     */
    private final String mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    /**
     * 作业点击传进来的实体
     */
    private JobCacheEntity entity;
    /**
     * Every play... method sets this to true before doing anything and returns at once if it is
     * already true. Only resetPlayState and the download-completed branch of playOriginalText set
     * it back to false.
     */
    private boolean isPlaying;
    /**
     * Holds the content list of the last generic detail response, as delivered by
     * normalQuestionDetail.
     */
    private List<XSAnswerDetailEntity> detailEntities;

    public XSAnswerDetailsPresenter(Intent intent) {
        // If the extra is absent, entity stays null; loadData then does nothing and isPractice
        // returns false.
        entity = intent.getParcelableExtra("xs_parcelable_data");
    }

    /**
     * 判断传递进来的数据是练习还是作业
     *
     * @return true 表示是练习   false 表示是作业
     */
    public boolean isPractice() {
        // A null entity counts as a task, not a practice.
        return entity != null ? entity.isPractice : false;
    }

    public void loadData() {
        if (entity != null) {
            // Categories 1, 2 and 4 use the practice endpoint when isPractice is true and the task
            // endpoints otherwise. Categories 3, 20 and 200 always use task endpoints. Any other
            // value, such as category 5, goes to normalQuestionDetail whether or not it is a
            // practice.
            switch (entity.category) {
                case 1:
                    if (isPractice()) {
                        getPracticeDetailInfo();
                    } else {
                        wordsQuestionDetail(entity);
                    }
                    break;
                case 2:
                    if (isPractice()) {
                        getPracticeDetailInfo();
                    } else {
                        sentenceQuestionDetail(entity);
                    }
                    break;
                case 3:
                    textQuestionDetail(entity);
                    break;
                case 4:
                    if (isPractice()) {
                        getPracticeDetailInfo();
                    } else {
                        rolePlayQuestionDetail(entity);
                    }
                    break;
                case 20:
                    dictationQuestionDetail(entity);
                    break;
                case 200:
                    openQuestionDetail(entity);
                    break;
                default:
                    normalQuestionDetail(entity);
                    break;
            }
        }
    }

    private void openQuestionDetail(JobCacheEntity entity) {
        // Every task request here builds its parameters the same way: a base map from resultId,
        // then the category added as a string, e.g. category 200 becomes "200".
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        Api.instance().getTaskService()
                .getCompleteOpenQuestionAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<DataEntity>>() {
                    @Override
                    public void onNext(BaseEntity<DataEntity> dataEntityBaseEntity) {
                        // Open-question rows go to the same showAllWordsData view method that the
                        // words, sentence, text and dictation lists use.
                        ArrayList<Object> openBeans = formatToOpenQuesionBeans(dataEntityBaseEntity);
                        notifyShowWordsDatas(openBeans);
                    }
                });
    }

    /**
     * content is nested three levels deep. From each outer group only the first inner list is
     * read, and each bean in it becomes rows according to stitle_type: "1" gives one TipEntity,
     * "3" gives a question stem, a score header, the answer rows and an optional memo. Any other
     * stitle_type adds nothing.
     */
    private ArrayList<Object> formatToOpenQuesionBeans(BaseEntity<DataEntity> dataEntityBaseEntity) {
        ArrayList<Object> objects = new ArrayList<>();
        DataEntity data = dataEntityBaseEntity.data;
        if (data != null) {
            List<List<List<DataEntity.ContentBean>>> content = data.getContent();
            for (List<List<DataEntity.ContentBean>> contentBeanList : content) {
                // Empty groups are skipped. Inner lists after index 0 are never read.
                if (contentBeanList.size() > 0) {
                    List<DataEntity.ContentBean> contentBeans = contentBeanList.get(0);
                    for (DataEntity.ContentBean contentBean : contentBeans) {
                        String stitleType = contentBean.getStitle_type();
                        if (TextUtils.equals(stitleType, "1")) {
                            TipEntity tipEntity = new TipEntity();
                            // The tip is flagged as shown only when display is exactly "0", e.g.
                            // "1" or null gives false.
                            tipEntity.isShow = TextUtils.equals("0", contentBean.getDisplay());
                            tipEntity.tip = contentBean.getTitle();
                            tipEntity.pic = contentBean.getPic();
                            objects.add(tipEntity);
                        } else if (TextUtils.equals(stitleType, "3")) {
                            String audioUrl = contentBean.getAudio_url();
                            if (!TextUtils.isEmpty(audioUrl)) {
                                String audioPath = mMusicDownloadPath + FileUtil.getFileNameByUrl(audioUrl);
                            }
                            // The stem row comes first among the rows a type-3 bean adds, so the
                            // view shows the question before the score and the answers.
                            QuestionStemEntity questionStemEntity = new QuestionStemEntity();
                            questionStemEntity.describe = contentBean.getQname();
                            questionStemEntity.audioUrl = "";
                            questionStemEntity.pic = contentBean.getPic();
                            questionStemEntity.color = XSResourceUtil.getColor(R.color.ssound_white);
                            objects.add(questionStemEntity);

                            //图片答案
                            ImgEntity imgEntity = null;
                            //音频答案
                            RecordEntity recordEntity = null;
                            // Correct status and score go into an OpenAnswerDetailEntity that is
                            // added before any answer rows, so it heads the student's answers.
                            DataEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
                            int correctStatus = answer.getCorrect_status();
                            OpenAnswerDetailEntity openAnswerDetailEntity = new OpenAnswerDetailEntity();
                            openAnswerDetailEntity.correctStatus = correctStatus;
                            openAnswerDetailEntity.score = answer.getScore();
                            objects.add(openAnswerDetailEntity);
                            try {
                                // quality is parsed as a JSON array of objects with url and type.
                                // Type 1 builds the image answer and type 2 builds the recording
                                // answer; a missing type reads as 0 and is ignored. A later entry
                                // of the same type replaces an earlier one, e.g.
                                // [{"type":1,"url":"a"},{"type":1,"url":"b"}] leaves imgUrl "b".
                                // If parsing fails, the exception is printed and whatever was
                                // built before the failure is kept.
                                JSONArray jsonArray = new JSONArray(answer.getQuality());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String url = jsonObject.optString("url");
                                    int type = jsonObject.optInt("type");
                                    switch (type) {
                                        case 1:
                                            imgEntity = new ImgEntity();
                                            imgEntity.id = contentBean.getId();
                                            imgEntity.type = String.valueOf(type);
                                            imgEntity.imgUrl = url;
                                            break;
                                        case 2:
                                            recordEntity = new RecordEntity();
                                            recordEntity.id = contentBean.getId();
                                            recordEntity.type = String.valueOf(type);
                                            recordEntity.mp3Url = url;
                                            // Gives the recording row a way back to this
                                            // presenter, whose playOriginalOpenQuestion takes a
                                            // RecordEntity.
                                            recordEntity.answerDetailsPresenter = XSAnswerDetailsPresenter.this;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            TextEntity textEntity = new TextEntity();
                            textEntity.inputStr = answer.getResult();
                            List<String> answerType = contentBean.getAnswer_type();
                            // The order of answer_type sets the order of the answer rows: "sound"
                            // adds the recording, "updimg" the image and "text" the typed answer.
                            // Unknown kinds add nothing, and a kind listed twice adds its row
                            // twice.
                            for (String s : answerType) {
                                switch (s) {
                                    case "sound":
                                        objects.add(recordEntity);
                                        break;
                                    case "updimg":
                                        objects.add(imgEntity);
                                        break;
                                    case "text":
                                        objects.add(textEntity);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The teacher memo is added as a bare String row, and only when it is
                            // non-empty.
                            String memo = answer.getMemo();
                            if (!TextUtils.isEmpty(memo)){
                                objects.add(memo);
                            }
                        }
                    }
                }
            }

        }

        // The list is empty when the response has no data.
        return objects;
    }

    /**
     * 获取练习的详情
     */
    private void getPracticeDetailInfo() {
        // The practice endpoint returns a raw String, so parsing happens here through HelpUtils
        // and depends on entity.category, not on the response type.
        Api.instance().getPracticeService().getDetail(entity.resultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        ArrayList<Object> sentenceBeans = new ArrayList<>();
                        // Categories 1 and 2 both parse the words-shaped entity: 1 builds word
                        // rows, and 2 converts each bean into sentence rows. Category 4 builds the
                        // same role-play rows as the task path but shows them with
                        // showAllWordsData. loadData only calls this method for 1, 2 and 4; any
                        // other category would give an empty list.
                        switch (entity.category) {
                            case 1:
                                List<XSWordsAnswerDetailEntity.ContentBean> content = HelpUtils.getAnswerDetailsWordAndSentenceEntity(s);
                                formatToWordForChild(sentenceBeans, content);
                                break;
                            case 2:
                                List<XSWordsAnswerDetailEntity.ContentBean> contentSentence = HelpUtils.getAnswerDetailsWordAndSentenceEntity(s);
                                formatToSentenceForChild(sentenceBeans, contentSentence);
                                break;
                            case 4:
                                BaseEntity<XSRolePlayAnswerDetailEntity> base =HelpUtils.getAnswerDetailsRoleEntity(s);
                                ArrayList<Object> roleObjects = formatToSentenceBeans(base);
                                sentenceBeans.addAll(roleObjects);
                                break;
                            default:
                                break;
                        }

                        notifyShowWordsDatas(sentenceBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view switches to
                        // its load-error state.
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * 听写二级页面的数据请求
     *
     * @param entity 点击作业传进来的实体
     */
    private void dictationQuestionDetail(JobCacheEntity entity) {
        // Loads the dictation detail, turns each word into a row and shows the list with
        // showAllWordsData.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        Api.instance().getTaskService()
                .getCompleteDictationAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDictationEntity>>() {
                    // onSubscribe is overridden with an empty body, so XSObserver's own
                    // onSubscribe does not run for this request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<XSDictationEntity> xsEntityBaseEntity) {
                        ArrayList<Object> sentenceBeans = formatToDictationSentenceBeans(xsEntityBaseEntity);
                        notifyShowWordsDatas(sentenceBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * 显示加载失败
     */
    private void notifyShowLoadError() {
        // Every notify helper checks isAttached before touching mUIOption. Responses and download
        // callbacks arrive later on the main thread, and the view may have detached by then.
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    /**
     * Builds one XSAnswerDictationEntity per word, each holding this presenter for
     * playOriginalDictationAudio. A null data, content or word list gives an empty list.
     */
    private ArrayList<Object> formatToDictationSentenceBeans(BaseEntity<XSDictationEntity> xsEntityBaseEntity) {
        ArrayList<Object> objects = new ArrayList<>();
        XSDictationEntity data = xsEntityBaseEntity.data;
        if (data != null) {
            XSDictationEntity.ContentBean content = data.getContent();
            if (content != null) {
                List<XSDictationEntity.ContentBean.WordBean> words = content.getWord();
                if (words != null) {
                    for (XSDictationEntity.ContentBean.WordBean word : words) {
                        objects.add(XSAnswerDictationEntity.instance(word, this));
                    }
                }
            }

        }
        return objects;
    }

    /**
     * 美文二级页面的数据请求
     *
     * @param entity 点击作业传进来的实体
     */
    private void textQuestionDetail(JobCacheEntity entity) {
        // Loads the article detail; formatToTextSentenceBeans turns it into alternating title and
        // paragraph rows.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        Api.instance().getTaskService()
                .getCompleteTextAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSTextAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSTextAnswerDetailEntity> xsEntityBaseEntity) {
                        ArrayList<Object> sentenceBeans = formatToTextSentenceBeans(xsEntityBaseEntity);
                        notifyShowWordsDatas(sentenceBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * 格式化美文数据
     *
     * @param xsEntityBaseEntity 根数据
     * @return 渲染的数据
     */
    private ArrayList<Object> formatToTextSentenceBeans(BaseEntity<XSTextAnswerDetailEntity> xsEntityBaseEntity) {
        // The result is flat: each title row is directly followed by its paragraph rows.
        ArrayList<Object> sentenceBeans = new ArrayList<>();
        if (xsEntityBaseEntity != null) {
            XSTextAnswerDetailEntity xsSenAnswerDetailEntity = xsEntityBaseEntity.data;
            if (xsSenAnswerDetailEntity != null) {
                List<XSTextAnswerDetailEntity.ContentBean> content = xsSenAnswerDetailEntity.getContent();
                if (content != null) {
                    int titleIndex = 0;
                    // titleIndex restarts for nothing and counts titles over the whole article.
                    // timeIndex counts paragraphs across all titles, so only the first paragraph
                    // of the entire article starts expanded. Example: title A with two paragraphs
                    // and title B with one gives A(0), a1 expanded, a2, B(1), b1 collapsed.
                    int timeIndex = 0;
                    //1. 遍历所有的大标题， content下面有多个
                    for (XSTextAnswerDetailEntity.ContentBean contentBean : content) {
                        //2. 每个大标题字段下面有一个duan字段
                        //3. 创造大标题类型的实体对象
                        XSTextArticleTitleEntity textArticleTitleEntity = XSTextArticleTitleEntity.instance(contentBean, this, titleIndex);
                        sentenceBeans.add(textArticleTitleEntity);
                        //4. 取出大标题下的所有小标题
                        List<XSTextAnswerDetailEntity.ContentBean.DuanBean> duan = contentBean.getDuan();
                        //5. 遍历所有的小标题
                        for (XSTextAnswerDetailEntity.ContentBean.DuanBean duanBean : duan) {
                            //6. 展开第一个句子的评测详情, 其他的折叠
                            duanBean.setShowEvalDetail(timeIndex == 0);
                            //7. 创造一个小标题的数据对象
                            XSTextArticleSentenceEntity sentenceEntity = XSTextArticleSentenceEntity.instance(duanBean, this);
                            sentenceBeans.add(sentenceEntity);
                            timeIndex++;
                        }
                        titleIndex++;
                    }
                }
            }
        }
        return sentenceBeans;
    }

    /**
     * 单句二级页面的数据请求
     *
     * @param entity 点击作业传进来的实体
     */
    private void sentenceQuestionDetail(JobCacheEntity entity) {
        // Loads the single-sentence detail, with each sentence becoming a SentenceJustEntity row.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        Api.instance().getTaskService()
                .getCompleteSenAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSenAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSenAnswerDetailEntity> xsEntityBaseEntity) {
                        ArrayList<Object> sentenceBeans = formatToWordsJustSentenceBeans(xsEntityBaseEntity);
                        notifyShowWordsDatas(sentenceBeans);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * @param xsEntityBaseEntity 根据单句
     * @return 新的对象集合
     */
    private ArrayList<Object> formatToWordsJustSentenceBeans(BaseEntity<XSSenAnswerDetailEntity> xsEntityBaseEntity) {
        ArrayList<Object> sentenceBeans = new ArrayList<>();
        if (xsEntityBaseEntity != null) {
            XSSenAnswerDetailEntity xsSenAnswerDetailEntity = xsEntityBaseEntity.data;
            if (xsSenAnswerDetailEntity != null) {
                List<XSSenAnswerDetailEntity.ContentBean> content = xsSenAnswerDetailEntity.getContent();
                if (content != null) {
                    // Only the sentence at position 0 starts expanded; with three sentences, only
                    // the first shows its evaluation details.
                    int timeIndex = 0;
                    for (XSSenAnswerDetailEntity.ContentBean contentBean : content) {
                        //展开第一个句子的评测详情, 其他的折叠
                        contentBean.setShowEvalDetail(timeIndex == 0);
                        SentenceJustEntity instance = SentenceJustEntity.instance(this, contentBean);
                        sentenceBeans.add(instance);
                        timeIndex++;
                    }
                }
            }
        }
        return sentenceBeans;
    }

    /**
     * 单词二级页面的数据请求
     *
     * @param entity 点击作业传进来的实体
     */
    private void wordsQuestionDetail(JobCacheEntity entity) {
        /*1. 获取传进来的参数*/
        /*2. 请求网络*/
        /*3. 成功回调*/
        /*4. 失败回调*/
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        Api.instance().getTaskService()
                .getCompleteWordsAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSWordsAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSWordsAnswerDetailEntity> xsWordsAnswerDetailEntityBaseEntity) {
                        ArrayList<Object> sentenceBeans = formatToWordsSentenceBeans(xsWordsAnswerDetailEntityBaseEntity);
                        notifyShowWordsDatas(sentenceBeans);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }

                });
    }

    /**
     * Shared by the words, sentence, text, dictation and open-question loaders and by the practice
     * loader.
     */
    private void notifyShowWordsDatas(ArrayList<Object> detailsBeans) {
        if (isAttached()) {
            mUIOption.showAllWordsData(detailsBeans);
        }
    }


    /**
     * 改变数据结构 == 单词
     *
     * @param xsWordsAnswerDetailEntity 根实体
     * @return 制造显示的数据
     */
    private ArrayList<Object> formatToWordsSentenceBeans(BaseEntity<XSWordsAnswerDetailEntity> xsWordsAnswerDetailEntity) {
        // A null data gives an empty list. Otherwise the content, even if null, goes to
        // formatToWordForChild, which handles null itself.
        ArrayList<Object> sentenceBeans = new ArrayList<>();
        if (xsWordsAnswerDetailEntity.data != null) {
            XSWordsAnswerDetailEntity data = xsWordsAnswerDetailEntity.data;
            List<XSWordsAnswerDetailEntity.ContentBean> content = data.getContent();

            formatToWordForChild(sentenceBeans, content);

        }
        return sentenceBeans;
    }

    private void formatToRoleForChild(ArrayList<Object> sentenceBeans, String s) {
        XSRolePlayAnswerDetailEntity role = new XSRolePlayAnswerDetailEntity();
    }

    /**
     * 单句格式化数据
     *
     * @param sentenceBeans 新的对象集合
     * @param content       原有对象的集合
     */
    private void formatToSentenceForChild(ArrayList<Object> sentenceBeans, List<XSWordsAnswerDetailEntity.ContentBean> content) {
        //数据
        if (content != null) {
            // One Gson instance is reused for every bean in the loop.
            Gson gson = new Gson();
            //4. 遍历所有的句子
            int timeIndex = 0;
            for (XSWordsAnswerDetailEntity.ContentBean contentBean : content) {
                // The words-format bean is converted into the sentence format by a JSON round
                // trip: it is serialized here and parsed by objectFromData. Only fields whose JSON
                // names match in both classes carry over.
                String s = gson.toJson(contentBean);
                //展开第一个句子的评测详情, 其他的折叠
                XSSenAnswerDetailEntity.ContentBean contentBeanSentence = XSSenAnswerDetailEntity.ContentBean.objectFromData(s);
                // The first converted sentence starts expanded, the rest collapsed.
                contentBeanSentence.setShowEvalDetail(timeIndex == 0);
                SentenceJustEntity instance = SentenceJustEntity.instance(this, contentBeanSentence);
                sentenceBeans.add(instance);
                timeIndex++;
            }
        }

    }

    /**
     * 单词格式化数据
     *
     * @param sentenceBeans 新的对象集合
     * @param content       原有对象的集合
     */
    private void formatToWordForChild(ArrayList<Object> sentenceBeans, List<XSWordsAnswerDetailEntity.ContentBean> content) {
        /*3. 存在表名对象*/
        if (content != null) {
            // The expand flag is written onto the source bean itself, and the WordsBeanEntity row
            // wraps that same bean.
            int timeIndex = 0;
            /*4. 遍历所有的句子*/
            for (XSWordsAnswerDetailEntity.ContentBean contentBean : content) {
                /*5. 展开第一个句子的评测详情, 其他的折叠*/
                contentBean.setShowEvalDetail(timeIndex == 0);
                /*7. 创造一个句子的数据对象*/
                WordsBeanEntity instance = WordsBeanEntity.instance(this, contentBean);
                sentenceBeans.add(instance);
                timeIndex++;
            }
        }
    }


    /*角色扮演二级页面的数据请求*/
    private void rolePlayQuestionDetail(JobCacheEntity entity) {
        /*1. 获取传进来的参数*/
        /*2. 请求网络*/
        /*3. 成功回调*/
        /*4. 失败回调*/
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        // Role-play rows go to showRolePlayDetails rather than the shared words view method.
        Api.instance().getTaskService()
                .getCompleteRolePlayAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRolePlayAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRolePlayAnswerDetailEntity> xsRolePlayAnswerDetailEntityBaseEntity) {
                        /*改变数据结构*/
                        ArrayList<Object> sentenceBeans = formatToSentenceBeans(xsRolePlayAnswerDetailEntityBaseEntity);
                        notifyShowRolePlayDatas(sentenceBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }

                });
    }

    private void notifyShowRolePlayDatas(ArrayList<Object> sentenceBeans) {
        if (isAttached()) {
            mUIOption.showRolePlayDetails(sentenceBeans);
        }
    }

    /**
     * 格式化角色扮演的数据
     *
     * @param xsRolePlayAnswerDetailEntity 改变数据结构
     * @return 新的对象集合
     */
    private ArrayList<Object> formatToSentenceBeans(BaseEntity<XSRolePlayAnswerDetailEntity> xsRolePlayAnswerDetailEntity) {
        // For each content item, each non-null section becomes a lesson row followed by its
        // sentence rows. lessonIndex keeps counting across all content items, e.g. two items with
        // two sections each give lesson indexes 0 to 3.
        ArrayList<Object> sentenceBeans = new ArrayList<>();
        /*1. 数据存在*/
        if (xsRolePlayAnswerDetailEntity != null) {
            XSRolePlayAnswerDetailEntity data = xsRolePlayAnswerDetailEntity.data;
            /*2. 存在表名对象*/
            if (data != null) {
                List<XSRolePlayAnswerDetailEntity.ContentBean> content = data.getContent();
                /*3. 存在表名对象*/
                if (content != null) {

                    // sententceIndex only advances for sentences whose quality parses as JSON, so
                    // the expanded sentence is the first one with a valid quality, not necessarily
                    // the first one listed.
                    int lessonIndex = 0;
                    int sententceIndex = 0;
                    //1. 遍历所有的大标题， content下面有多个
                    for (XSRolePlayAnswerDetailEntity.ContentBean contentBean : content) {
                        //2. lession 字段下面有多个标题
                        List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean> section = contentBean.getSection();
                        if (section != null) {
                            //3. 创造大标题的数据
                            for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean sectionBean : section) {
                                if (sectionBean != null) {
                                    //创造一个小标题的数据对象
                                    SentenceLessonEntity lessonScene = SentenceLessonEntity.instance(sectionBean, lessonIndex);
                                    sentenceBeans.add(lessonScene);
                                    lessonIndex++;
                                    //4. 遍历所有的句子
                                    List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
                                    if (sentence != null) {
                                        for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                                            //创造spannable 的对象， 为了加颜色
                                            if (sentenceBean != null) {
                                                //添加word
                                                String astring = sentenceBean.getAstring();
                                                if (TextUtils.isEmpty(astring)) {
                                                    astring = "";
                                                }
                                                // The sentence and each word both pass through
                                                // formatSpecialChar, so the indexOf lookup below
                                                // compares strings normalized the same way.
                                                astring = HelpUtils.formatSpecialChar(astring);

                                                SpannableString spannableString = new SpannableString(astring);
                                                //获取句子下面的所有单词
                                                List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean> words = sentenceBean.getWords();
                                                //给单词加颜色；
                                                if (words != null) {
                                                    // The search start begins at the value spaceCount
                                                    // returns for the sentence and then moves to the end
                                                    // of each matched word, so repeated words match in
                                                    // order. With a start of 0 and the sentence "go and
                                                    // go", the first "go" covers 0 to 2, the start
                                                    // becomes 2, and the second "go" is found at 7.
                                                    int skip = XSNumberFormatUtils.spaceCount(astring);
                                                    for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean wordsBean : words) {
                                                        //获取分数
                                                        int wordScore = wordsBean.getWordScore();
                                                        // Words with an empty text are skipped and leave the
                                                        // search start unchanged.
                                                        String word = wordsBean.getWord();
                                                        if (TextUtils.isEmpty(word)) {
                                                            continue;
                                                        } else {
                                                            word = HelpUtils.formatSpecialChar(word);
                                                        }
                                                        //制造加颜色的实体对象
                                                        int colorId;
                                                        // Scores above 85 get grade_3, scores 61 to 85 get
                                                        // grade_2, and 60 or below get grade_1. For example,
                                                        // 86 gives grade_3, 85 gives grade_2 and 60 gives
                                                        // grade_1.
                                                        if (wordScore > 85) {
                                                            colorId = R.color.ssound_color_answer_grade_3;
                                                        } else if (wordScore > 60) {
                                                            colorId = R.color.ssound_color_answer_grade_2;
                                                        } else {
                                                            colorId = R.color.ssound_color_answer_grade_1;
                                                        }
                                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorId));
                                                        //这个地方需要做判断，说不定第一个字符的前面有n个 ”“
                                                        int start = astring.indexOf(word, skip);
                                                        // If the word is not found after the start, the span
                                                        // starts at the start position instead. The end is
                                                        // clamped to the sentence length, e.g. a length of
                                                        // 10, a start of 8 and the word "hello" give a span
                                                        // from 8 to 10.
                                                        if (start < 0) {
                                                            start = skip;
                                                        }
                                                        int end = Math.min(start + word.length(), astring.length());
                                                        //设置颜色
                                                        spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        // The next word is searched only after this span,
                                                        // which keeps the matches moving forward.
                                                        skip = end;
                                                    }
                                                }
                                                //将评测的Quality解析，里面包含分数，token，recode_url 等参数
                                                try {
                                                    // quality holds the evaluation JSON (score, token,
                                                    // recording url). The bean's display text comes from
                                                    // getTextWithColorByParagraph on it. A parse failure
                                                    // is printed, and the bean keeps its earlier text
                                                    // and expand state.
                                                    JSONObject json = new JSONObject(sentenceBean.getQuality());
                                                    sentenceBean.setSpannableString(HelpUtils.getTextWithColorByParagraph(json));
                                                    //展开第一个句子的评测详情, 其他的折叠
                                                    sentenceBean.setShowEvalDetail(sententceIndex == 0);
                                                    sententceIndex++;
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            //创造句子的数据对象
                                            SentenceBeanEntity sentenceBeanEntity = SentenceBeanEntity.instance(this, sentenceBean);
                                            sentenceBeans.add(sentenceBeanEntity);
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }
        }
        return sentenceBeans;
    }
    //--------上面为角色扮演二级查看数据的代码--------------


    /*请求网络数据，获取二级页面的详情*/
    private void normalQuestionDetail(JobCacheEntity entity) {
        /*1. 获取传进来的参数*/
        /*2. 请求网络*/
        /*3. 成功回调*/
        /*4. 失败回调*/

        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(entity.category));
        // Fallback request for every category not handled above; its result goes to
        // showDetailSingleChoose, not to the flat row list.
        Api.instance().getTaskService()
                .getCompleteAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSAnswerDetailAllEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSAnswerDetailAllEntity> entityBaseEntices) {
                        if (entityBaseEntices.data != null) {
                            // The content is kept in detailEntities and shown only when it is
                            // non-null; a null data or content shows nothing.
                            detailEntities = entityBaseEntices.data.getContent();
                            if (null != detailEntities)
                                notifyShowDetailSingleChoose(detailEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /*二级界面数据加载显示出来*/
    private void notifyShowDetailSingleChoose(List<XSAnswerDetailEntity> arrayList) {
        // Passes the list without changes; unlike the other loaders, no row objects are built.
        if (isAttached()) {
            mUIOption.showDetailSingleChoose(arrayList);
        }
    }

    /**
     * 播放原音
     * 1，判断是否可以播放，如果是正在播放一个
     * 就不允许点击了
     * <p>
     * 2.播放的时候需要禁止滚动，播放结束后，
     * 就变成可以滚动了
     * 3.音频不存在时先去下载，下载失败的时候需要告诉UI
     * 提供一些外部可以调用的方法
     * （1）重置播放状态方法
     * （2）判断是否正在播放
     * （3）暂停正在播放的方法
     */
    public void playOriginalSentence(SentenceBeanEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // A second tap while something plays is ignored here, before any state changes.
            return;
        }
        /*2. 禁止滚动*/
        isPlaying = true;
        notifyUnScrollable();
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data = d.data;
        String audioUrl = data.getSound_eng_url();
        // The download URL is the data host followed by the relative sound_eng_url. The cache path
        // comes from the relative value alone, and the empty file name lets the downloader choose
        // the saved name.
        playAudio(BuildConfigs.getInstance().getDataHost() + audioUrl, FileUtil.getAudioPath(audioUrl), "", callback);

    }

    /*播放原音*/
    public void playOriginalOpenQuestion(RecordEntity data, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Same guard as the other play methods; the flag is set and scrolling locked before
            // the local lookup.
            return;
        }
        isPlaying = true;
        /*2. 禁止滚动*/
        notifyUnScrollable();
        String mp3Url = data.mp3Url;
        String fileNameByUrl = FileUtil.getFileNameByUrl(mp3Url);
        String localAudioUrl ;
        // Looks for the file first in the download folder, then in the task record folder, and
        // otherwise points at the download folder. There the file does not yet exist, so playAudio
        // downloads it to that path.
        if (FileUtil.isExisted(mMusicDownloadPath + fileNameByUrl)){
            localAudioUrl = mMusicDownloadPath + fileNameByUrl;
        }else if (FileUtil.isExisted(NativeConfigs.getTaskRecordPath() + fileNameByUrl)) {
            localAudioUrl = NativeConfigs.getTaskRecordPath() + fileNameByUrl;
        }else {
            localAudioUrl = mMusicDownloadPath + fileNameByUrl;
        }
        // mp3Url is used as the download URL unchanged, with no data-host prefix, unlike the
        // reference-audio methods.
        playAudio(mp3Url, localAudioUrl , "", callback);

    }


    /*禁止滚动*/
    private void notifyUnScrollable() {
        // Locks list scrolling while audio plays; resetPlayState unlocks it.
        if (isAttached()) {
            mUIOption.makeUnScrollable();
        }
    }

    /*允许滚动*/
    private void notifyCanScrollable() {
        // Called only from resetPlayState.
        if (isAttached()) {
            mUIOption.makeCanScrollable();
        }
    }


    /*播放录音*/
    public void playMineSentence(SentenceBeanEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Plays the student's own recording for a role-play sentence, preferring the copy
            // stored under its token id.
            return;
        }
        /*2. 标记为播放状态*/
        isPlaying = true;
        /*3. 播放音频*/
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data = d.data;
        String astring = data.getSound();
        if (TextUtils.isEmpty(astring)) {
            astring = "";
        }
        String tokenId = data.getToken_id();

        // FileUtil.getRecordPath maps the token id to where a local recording would be stored; if
        // that file exists, no download happens.
        String musicDownloadPath = FileUtil.getRecordPath(tokenId);
        /*本地有录音时直接播放，无需下载*/
        if (FileUtil.isExisted(musicDownloadPath)) {
            playWithLocalPath(musicDownloadPath, callback);
        } else {

            // Otherwise the cache path comes from the sound value, and ".mp3" is appended when the
            // value lacks it. For example, a sound of "rec/abc" gives getAudioPath("rec/abc") +
            // ".mp3".
            musicDownloadPath = FileUtil.getAudioPath(astring);

            if (!astring.endsWith(".mp3")) {
                musicDownloadPath += ".mp3";
            }

            // playMineRecordAudio checks this path again and downloads only if it is still
            // missing; an empty sound value ends in a play error.
            playMineRecordAudio(callback, astring, musicDownloadPath);
        }

    }

    /**
     * 美文播放原音
     *
     * @param d        XSTextArticleSentenceEntity
     * @param callback AudioStateCallback
     */
    public void playOriginalText(XSTextArticleSentenceEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Plays every reference clip of one article paragraph in sequence, downloading missing
            // clips first.
            return;
        }
        /*2. 禁止滚动*/
        isPlaying = true;
        notifyUnScrollable();
        // Each URL is sorted by whether its local copy exists. If all exist, localLoadingUrl keeps
        // the order of originalAudios. An empty list plays an empty playlist.
        List<String> originalAudios = d.originalAudios;
        //3. 判断是否下载过
        ArrayList<String> preLoadingUrl = new ArrayList<>();
        ArrayList<String> localLoadingUrl = new ArrayList<>();
        for (String audioUrl : originalAudios) {
            String localAudioUrl = FileUtil.getAudioPath(audioUrl);
            //4. 没有下载,需要下载的集合
            if (!FileUtil.isExisted(localAudioUrl)) {
                preLoadingUrl.add(audioUrl);
            } else {
                localLoadingUrl.add(localAudioUrl);
            }
        }

        // All missing clips go into one download task, so a single completion callback covers all
        // of them.
        if (!preLoadingUrl.isEmpty()) {
            //4. 去下载
            notifyShowFileDownloading();
            ArrayList<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
            for (String url : preLoadingUrl) {
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                // Each clip downloads into mMusicDownloadPath without an explicit name.
                fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, url, mMusicDownloadPath);
                fileDownloadEntities.add(fileDownloadEntity);
            }

            /*5. 下载文件*/
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int code, String message, FileDownloadEntity fileDownloadEntity) {
                    /*提示播放失败*/
                    notifyShowFileDownloadError();
                    // On failure the view shows the download-error tip and the row's callback gets
                    // audioPlayError.
                    callback.audioPlayError();
                }

                @Override
                public void downloadProgress(int progress, int total) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {

                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {
                    /*数据下载成功提示*/
                    notifyShowFileDownloadSuccess();
                    // isPlaying is cleared before re-entering, otherwise the guard at the top
                    // would return at once. The second pass finds the downloaded files and plays
                    // the local list.
                    isPlaying = false;
                    playOriginalText(d, callback);
                }
            });
            mDownLoadManager.startDownloadTask(fileDownloadEntities);

        } else {
            // Reached only when every clip is already local.
            playWithLocalPaths(localLoadingUrl, callback);
        }
    }

    /**
     * 美文播放我的录音（详情页)
     *
     * @param d        XSTextArticleSentenceEntity
     * @param callback AudioStateCallback
     */
    public void playMineTextSentence(XSTextArticleSentenceEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Plays the student's recording for an article paragraph.
            return;
        }
        /*2. 标记为播放状态*/
        isPlaying = true;
        /*3. 播放音频*/
        String musicDownloadPath = FileUtil.getRecordPath(d.myRecordAudioTokenId);
        // Uses the local recording under myRecordAudioTokenId when present, and otherwise
        // downloads from myRecordAudio.
        playMineRecordAudio(callback, d.myRecordAudio, musicDownloadPath);
    }


    /*播放原音*/
    public void playOriginalJustSentence(SentenceJustEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Reference audio for a single sentence; it follows the same host-prefix and
            // cache-path rule as playOriginalSentence.
            return;
        }
        /*2. 禁止滚动*/
        isPlaying = true;
        notifyUnScrollable();
        XSSenAnswerDetailEntity.ContentBean contentBean = d.contentBean;
        String tempValue = contentBean.getSound_eng_url();
        // The host is prefixed only for the download URL; the cache path uses the relative value.
        playAudio(BuildConfigs.getInstance().getDataHost() + tempValue, FileUtil.getAudioPath(tempValue), "", callback);

    }

    /*播放录音*/
    public void playMineJustSentence(SentenceJustEntity d, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Plays the student's recording for a single sentence. Both the token id and the
            // fallback URL come from the answer's quality string.
            return;
        }
        /*2. 标记为播放状态*/
        isPlaying = true;
        // quality stays null when the sentence has no answer, and that null is handed to both
        // HelpUtils calls below.
        XSSenAnswerDetailEntity.ContentBean contentBean = d.contentBean;
        String quality = null;
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer != null) {
            quality = answer.getQuality();
        }
        //拿到quality
        String tokenId = HelpUtils.getEvalTokenId(quality);
        // The local recording path is keyed by the evaluation token id, the same way
        // playMineSentence and playMineTextSentence do it.
        String musicDownloadPath = FileUtil.getRecordPath(tokenId);
        String audioUrl = HelpUtils.getAudioUrl(quality);
        playMineRecordAudio(callback, audioUrl, musicDownloadPath);

    }

    /**
     * 原音播放
     *
     * @param data     audio数据
     * @param callback 播放状态的回调
     */
    public void playOriginalWordAudio(WordsBeanEntity data, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Reference audio for a word; the same URL and cache rule as the sentence methods
            // applies.
            return;
        }
        /*2. 标记为播放状态*/
        isPlaying = true;
        XSWordsAnswerDetailEntity.ContentBean contentBean = data.contentBean;
        String tempValue = contentBean.getSound_eng_url();
        // Data host plus relative URL for the download; relative URL alone for the cache path.
        playAudio(BuildConfigs.getInstance().getDataHost() + tempValue, FileUtil.getAudioPath(tempValue), "", callback);

    }

    /**
     * 我的录音播放
     *
     * @param data     audio数据
     * @param callback 播放状态的回调
     */
    public void playMineWordAudio(WordsBeanEntity data, AudioStateCallback callback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Plays the student's recording for a word.
            return;
        }
        /*2. 标记为播放状态*/
        isPlaying = true;
        XSWordsAnswerDetailEntity.ContentBean contentBean = data.contentBean;
        /*获取原音的链接*/
        String tempValue = contentBean.getSound_eng_url();
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        // Without an answer, tokenId stays empty and tempValue keeps the word's reference
        // sound_eng_url. That value then reaches playMineRecordAudio as the fallback URL.
        String tokenId = "";
        // With an answer, both the token id and the recording URL come from its quality string
        // through HelpUtils.
        if (answer != null) {
            String quality = answer.getQuality();
            tokenId = HelpUtils.getEvalTokenId(quality);
            tempValue = HelpUtils.getAudioUrl(quality);
        }
        //拿到quality
        String musicDownloadPath = FileUtil.getRecordPath(tokenId);
        playMineRecordAudio(callback, tempValue, musicDownloadPath);

    }

    /**
     * Prefers the local recording. Otherwise it downloads mineAudioUrl under its last path segment
     * with .mp3 appended if missing: "x/y/abc" is saved as "abc.mp3". An empty URL plays nothing,
     * resets the play state and reports a play error.
     */
    private void playMineRecordAudio(AudioStateCallback callback, String mineAudioUrl, String fileAudioPath) {
        // The first path is tried as is; only if it is missing does the URL-based cache path come
        // into play.
        if (FileUtil.isExisted(fileAudioPath)) {
            playWithLocalPath(fileAudioPath, callback);
        } else {
            if (!TextUtils.isEmpty(mineAudioUrl)) {
                boolean endsWithMp3 = mineAudioUrl.endsWith(".mp3");
                // The cache path gets the same ".mp3" suffix as the name passed to the downloader,
                // so the existence check in playAudio finds the file after it has downloaded.
                String downloadPath = FileUtil.getAudioPath(mineAudioUrl);
                if (!endsWithMp3) {
                    downloadPath += ".mp3";
                }
                // The file name is the part after the last "/", or the whole string when there is
                // no "/".
                String[] split = mineAudioUrl.split("/");
                StringBuilder builder = new StringBuilder().append(split[split.length - 1]);
                if (!endsWithMp3) {
                    builder.append(".mp3");
                }
                // playAudio checks downloadPath first, so a recording downloaded earlier plays
                // without a new download.
                playAudio(mineAudioUrl, downloadPath, builder.toString(), callback);
            } else {
                // Resetting here also unlocks scrolling, and the error lets the row leave its
                // playing state.
                resetPlayState();
                callback.audioPlayError();
            }
        }
    }

    /*暂停播放*/
    public void pausePlayAudio() {
        // Pausing leaves isPlaying set; a caller that wants another play call to run must also
        // call resetPlayState.
        if (isPlaying) {
            ijkAudioPlayer.pausePlaying();
        }
    }

    /*重置播放状态*/
    public void resetPlayState() {
        // Public; within this class it is only called from playMineRecordAudio's empty-URL branch.
        isPlaying = false;
        notifyCanScrollable();
    }


    /**
     * Lets rows ask whether any playback here holds the lock before they change their own state.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 播放听写原音
     *
     * @param data                 XSAnswerDictationEntity听写的实体
     * @param audioStateCallback 播放状态回调
     */
    public void playOriginalDictationAudio(XSAnswerDictationEntity data, AudioStateCallback audioStateCallback) {
        /*1. 已经是播放状态*/
        if (isPlaying) {
            // Reference audio for a dictation word, with the same host-prefix rule as the other
            // reference methods.
            return;
        }
        /*2. 禁止滚动*/
        isPlaying = true;
        // Scrolling stays locked until resetPlayState runs.
        notifyUnScrollable();
        XSDictationEntity.ContentBean.WordBean words = data.words;
        String tempValue = words.getSound_eng_url();
        // The data host plus the word's relative URL is downloaded; the relative URL alone names
        // the cache file.
        playAudio(BuildConfigs.getInstance().getDataHost() + tempValue, FileUtil.getAudioPath(tempValue), "", audioStateCallback);
    }

    /**
     * The audio is played from saveDownloadPath if that file exists. Otherwise it is downloaded,
     * and on success this method runs again with the same arguments, so the second pass plays the
     * local file.
     */
    private void playAudio(String audio, String saveDownloadPath, String fileName, AudioStateCallback callback) {
        final String downloadAudioUrl = audio;
        final String localAudioUrl = saveDownloadPath;
        /*1. 音频已经存在则直接播放*/
        if (FileUtil.isExisted(localAudioUrl)) {
            // The existing file is played without showing any download UI.
            playWithLocalPath(localAudioUrl, callback);
        } else {
            /*2. 音频不存在则先去下载*/
            notifyShowFileDownloading();
            /*4. 创造下载的实体*/
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();

            // An empty fileName lets the downloader name the file in mMusicDownloadPath. A given
            // name, such as "abc.mp3" from playMineRecordAudio, is passed with the "mp3" type so
            // the saved file matches saveDownloadPath.
            if (TextUtils.isEmpty(fileName)) {
                fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, downloadAudioUrl, mMusicDownloadPath);
            } else {
                fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, downloadAudioUrl, mMusicDownloadPath, "mp3", fileName);
            }
            /*5. 下载文件*/
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int code, String message, FileDownloadEntity fileDownloadEntity) {
                    /*提示播放失败*/
                    notifyShowFileDownloadError();
                    // The row's callback is told about the failure so it can stop its playing
                    // indicator.
                    callback.audioPlayError();
                }

                @Override
                public void downloadProgress(int progress, int total) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
                    // The success tip is shown before re-entry, and the second pass plays without
                    // showing the download dialog again.
                    notifyShowFileDownloadSuccess();
                    // Re-entry passes the same local path and file name, so the existence check
                    // decides whether playback now starts.
                    playAudio(downloadAudioUrl, localAudioUrl, fileName, callback);
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {

                }
            });
            // One entity per call; playOriginalText uses the list overload for several clips.
            mDownLoadManager.startDownloadTask(fileDownloadEntity);
        }
    }

    private void playWithLocalPath(String localAudioUrl, AudioStateCallback callback) {
        // The callback is registered before playback starts so it receives this playback's state
        // events.
        this.ijkAudioPlayer.regist(callback);
        this.ijkAudioPlayer.onPlay(true, localAudioUrl);
    }

    private void playWithLocalPaths(ArrayList<String> localAudioUrl, AudioStateCallback callback) {
        // Same registration order as playWithLocalPath, but the player gets the whole list to play
        // in sequence.
        this.ijkAudioPlayer.regist(callback);
        this.ijkAudioPlayer.onPlayList(true, localAudioUrl);
    }


    //通知ui去显示文件下载失败
    private void notifyShowFileDownloadError() {
        // Shown by both download callbacks when a file cannot be fetched.
        if (isAttached()) {
            mUIOption.showFileLoadErrorTips();
        }
    }

    //通知ui去显示文件下载成功
    private void notifyShowFileDownloadSuccess() {
        // Shown after a download succeeds, just before playback is retried.
        if (isAttached()) {
            mUIOption.showFileLoadSuccessTips();
        }
    }

    //通知ui去显示下载框
    private void notifyShowFileDownloading() {
        // Shown by playAudio and playOriginalText before a download starts.
        if (isAttached()) {
            mUIOption.showFileLoadDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first. Then the shared player is paused whether or not isPlaying
        // is set, and unregistered so it stops calling back into rows of this screen.
        super.onDestroy();
        /*退出的时候暂停播放*/
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
    }
}
