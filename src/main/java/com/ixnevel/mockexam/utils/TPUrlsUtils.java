/*
 * Collects audio URLs from a tree of test-paper entities and hands them to a download manager that
 * saves them in the mock-exam download folder. It also finds which top-level entry of a list holds
 * a given question id. The older path walks one entry of a list to build the URL list. The V1 path
 * takes a ready URL list, and first deletes any local file that fails PagerVersionHelper's check.
 * Both paths then copy three bundled prompt sounds from assets into the download folder where they
 * are missing, and start the download.
 */
package com.ixnevel.mockexam.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TPUrlsUtils {

    /**
     * Remote copies of the three prompt sounds, whose file names match the asset files that
     * makeSureDefaultAudio copies.
     */
    public static final String RECORD_URL_START = "https://static.mocksite.example/student/mp3/startrecord.mp3";
    public static final String RECORD_URL_STOP = "https://static.mocksite.example/student/mp3/stoprecord.mp3";
    public static final String RECORD_URL_DING = "https://static.mocksite.example/student/mp3/ding.mp3";

    // 旧版
    public static void downCurrentRecordFile(Context context, List<TestPaperEntity> entities, int postions, DownLoadManagerNew.OnDownLoadCallback downLoadCallback) {
        // A null or empty list still reaches downloadWithUrls with no URLs, so the default audio
        // is still ensured and an empty task is started.
        List<String> urls = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            // Only the upper bound is checked, so callers must pass a non-negative position. A
            // position past the end returns before anything is downloaded or copied.
            if (postions >= entities.size()) return;
            TestPaperEntity currentTPE = entities.get(postions);
            recursionUrls(urls, currentTPE);
        }
        downloadWithUrls(false, context, downLoadCallback, urls);
    }

    /**
     * Takes full URLs from the caller. Passing true turns on the cached-file check and is also
     * forwarded to setDownLoadTimeOut.
     */
    public static void downCurrentRecordFileV1(Context context, List<String> urls, DownLoadManagerNew.OnDownLoadCallback downLoadCallback) {
        downloadWithUrls(true, context, downLoadCallback, urls);
    }

    private static void downloadWithUrls(boolean isNew, Context context, DownLoadManagerNew.OnDownLoadCallback downLoadCallback, List<String> urls) {
        // Empty URLs are skipped, so the entity list can be shorter than the URL list. Each entity
        // computes its own local filePath under the download folder.
        List<FileDownloadEntity> downloadL = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                FileDownloadEntity fdE = new FileDownloadEntity();
                fdE.setFileDownloadInfo("", url, NativeConfigs.getMockExamDownloadPath(context));
                // In the new mode an existing file that fails checkFileCorrect is deleted before
                // queuing, so a bad copy does not stay at the target path. A file that passes is
                // kept and its entity is still queued.
                if (isNew) {
                    File file = new File(fdE.filePath);
                    if (file.exists()) {
                        if (!PagerVersionHelper.checkFileCorrect(fdE.filePath)) {
                            FileUtil.deleteFile(file);
                        }
                    }
                }
                downloadL.add(fdE);
            }
        }
        Log.w("Torment_8898", "urls: " + urls);
        // Runs before the task starts and whether or not any URL was queued.
        makeSureDefaultAudio(context);
        DownLoadManagerNew downLoadeManagerNew = new DownLoadManagerNew(downLoadCallback);
        downLoadeManagerNew.setDownLoadTimeOut(isNew, 10000L);
        downLoadeManagerNew.startDownloadTask(downloadL);
    }

    private static void makeSureDefaultAudio(Context context) {
        String path = NativeConfigs.getMockExamDownloadPath(context);
        List<String> list = Arrays.asList("startrecord.mp3", "stoprecord.mp3", "ding.mp3");
        for (String name : list) {
            // Name is appended with no separator, so the download path must already end with one.
            // Existing files are never overwritten.
            String audioPath = path + name;
            File file = new File(audioPath);
            if (!file.exists()) {
                FileUtil.copyAssetsDataToSD(context, name, audioPath);
            }
        }
    }


    /**
     * 递归URL
     */
    private static void recursionUrls(List<String> urls, TestPaperEntity TPE) {
        // A null entity is a no-op, which lets every nested field below be passed without its own
        // null check. URLs are added depth-first: the entity itself, its description, that
        // description's sectionStr, and then each child group in turn. Duplicates are not removed,
        // so a URL reached twice appears twice.
        if (TPE == null) return;
        recursionUrlsTPE(urls, TPE);
        TestPaperEntity descriptionE = TPE.description;
        if (descriptionE != null) {
            recursionUrlsTPE(urls, descriptionE);
            TestPaperEntity sectionStrE = descriptionE.sectionStr;
            if (sectionStrE != null) recursionUrlsTPE(urls, sectionStrE);
        }
        List<TestPaperEntity> describeChildTPE = TPE.describeChilds;
        if (describeChildTPE != null && describeChildTPE.size() > 0) {
            for (int i = 0; i < describeChildTPE.size(); i++) {
                recursionUrls(urls, describeChildTPE.get(i));
            }
        }
        List<TestPaperEntity> childTPE = TPE.child;
        if (childTPE != null && childTPE.size() > 0) {
            for (int i = 0; i < childTPE.size(); i++) {
                recursionUrls(urls, childTPE.get(i));
            }
        }
        List<TestPaperEntity> promptChildTPE = TPE.promptChilds;
        if (promptChildTPE != null && promptChildTPE.size() > 0) {
            for (int i = 0; i < promptChildTPE.size(); i++) {
                recursionUrls(urls, promptChildTPE.get(i));
            }
        }
        recursionUrls(urls, TPE.bigQuestionDes2);

        recursionUrls(urls, TPE.dialogueFor171);
        List<TestPaperEntity> questionFor171 = TPE.questionFor171;
        if (questionFor171 != null && questionFor171.size() > 0) {
            for (int i = 0; i < questionFor171.size(); i++) {
                recursionUrls(urls, questionFor171.get(i));
            }
        }
        if (TPE.questionDesFor161 != null && TPE.questionDesFor161.size() > 0) {
            List<TestPaperEntity> questionDesFor161 = TPE.questionDesFor161;
            for (int i = 0; i < questionDesFor161.size(); i++) {
                recursionUrls(urls, questionDesFor161.get(i));
            }
        }
        recursionUrls(urls, TPE.promptFor174);
        recursionUrls(urls, TPE.originalFor174);
        recursionUrls(urls, TPE.questionFor174);

        // questionFor173 is walked for every category except the oral information record type.
        if (TPE.category != QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
            List<TestPaperEntity> questionFor173 = TPE.questionFor173;
            if (questionFor173 != null && questionFor173.size() > 0) {
                for (int x = 0; x < questionFor173.size(); x++) {
                    recursionUrls(urls, questionFor173.get(x));
                }
            }
        }

        // 其它url
        TestPaperEntity bigQuestionTPE = TPE.bigQuestion;
        // These two add only their own URL and are not descended into.
        recursionUrlsTPE(urls, bigQuestionTPE);
        TestPaperEntity bigQuestionDesTPE = TPE.bigQuestionDes;
        recursionUrlsTPE(urls, bigQuestionDesTPE);
    }

    /**
     * 具体获取URL
     */
    private static void recursionUrlsTPE(List<String> urls, TestPaperEntity TPE) {
        if (TPE == null) return;

        // Uses the first non-empty of soundEng, soundEngPieces and engPiecesUrl as a relative path
        // under the data host. For example, an empty soundEng and a soundEngPieces of "a.mp3" give
        // host + "a.mp3".
        String url;
        if (!TextUtils.isEmpty(TPE.soundEng)) {
            url = TPE.soundEng;
        } else if (!TextUtils.isEmpty(TPE.soundEngPieces)) {
            url = TPE.soundEngPieces;
        } else {
            url = TPE.engPiecesUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            urls.add(BuildConfigs.getInstance().getDataHost() + url);
        }
    }

    /**
     * 递归ID
     */
    public static int recursionId(String id, List<TestPaperEntity> fTPLists) {
        // Returns the index of the top-level entry whose id matches, or whose child tree holds the
        // id. An empty id, "0", and no match all give 0, the same as a match at index 0. fTPLists
        // must be non-null whenever the id is usable.
        int ret = 0;
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            return ret;
        }

        for (int i = 0; i < fTPLists.size(); i++) {
            TestPaperEntity bigTP = fTPLists.get(i);
            LogUtils.warn(id + "---" + bigTP.id);
            if (id.equals(bigTP.id)) {
                return i;
            }
            // 判断是否"160", flag == 1
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            // A match at any depth of the child lists returns this top-level index. For example,
            // an id nested under entry 2's children gives 2.
            if (recursionUrls2(id, bigTP.child, atomicBoolean)) {
                return i;
            }
        }
        return ret;
    }


    /**
     * 判断161, flag == 1
     * 不是同类型的
     */
    private static int is161AndFlag1(int index, TestPaperEntity entity, List<TestPaperEntity> fTPLists) {
        // Moves back one slot only when this entry is a situational response with flag 1 and the
        // previous entry is not. For example, index 3 with entry 2 of another type gives 2. Index
        // 0 is never moved.
        if (entity.category != QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE) return index;
        if (entity.categoryFlag != 1) return index;
        if (index > 0) {
            TestPaperEntity preEntity = fTPLists.get(index - 1);
            if (preEntity.category != QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE || preEntity.categoryFlag != 1) {
                return index <= 0 ? 0 : index - 1;
            }
        }
        return index;
    }

    private static void recursionIdTPE(String id, TestPaperEntity TPE) {

    }

    /**
     * Depth-first search through child lists that stops at the first matching id. On that match it
     * sets the flag when the entity is oral reading with categoryFlag 1. A null or empty list
     * gives false, and id must be non-null.
     */
    private static boolean recursionUrls2(String id, List<TestPaperEntity> fTPList, AtomicBoolean atomicBoolean) {
        if (fTPList != null && fTPList.size() > 0) {
            for (int i = 0; i < fTPList.size(); i++) {
                TestPaperEntity entity = fTPList.get(i);
                if (id.equals(entity.id)) {
                    if (entity.category == QuestionType.MOCK_TYPE_ORAL_READING && entity.categoryFlag == 1) atomicBoolean.set(true);
                    return true;
                }
                if (recursionUrls2(id, entity.child, atomicBoolean)) return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private static boolean isEntityIdNull(String id, TestPaperEntity testPaper) {
        // True only for a non-null entity whose id equals the given id. The id itself must be
        // non-null.
        return testPaper != null && id.equals(testPaper.id);
    }
}
