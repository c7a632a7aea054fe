/*
 * Static helpers for the test-paper screens. A paper's version comes from its numeric id: ids
 * above KEY_VERSION_1 are version 1 and all others are version 0. Several helpers use that version
 * to choose the summary flag, the data API implementation or the detail page URL. ssTypeFormat
 * turns one page-list bean into the display entity for its type string, sometimes wrapped in an
 * empty-row entity, and getFilePath swaps a remote video URL for a downloaded local file.
 * checkFileCorrect verifies a downloaded file by comparing a checksum derived from its contents
 * with the stem of its name.
 */
package com.ixnevel.mockexam.core.pager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.StringUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PagerVersionHelper {

    /**
     * Serves both as the threshold for pager ids and as the version value returned for new papers:
     * an id strictly greater than this is version 1.
     */
    public static final int KEY_VERSION_1 = 30001000;

    public static final int KEY_VERSION_0 = 0;

    public static final int SS_VERSION = 5;

    /**
     * The stitle_type values that canJump accepts. getDesc gives a specific label to exactly these
     * values and the generic label to all others, so a value added here gets only the generic
     * label until getDesc handles it too.
     */
    private static List<String> sTType = Arrays.asList("1", "3", "7", "11", "14", "15", "16", "17");

    /**
     * File names that checkFileCorrect accepts without computing a checksum; they are matched
     * against the last path segment only.
     */
    private static final List<String> sIgnores =
            Arrays.asList("stoprecord.mp3", "ding.mp3", "startrecord.mp3");

    /**
     * The title row put before a spoken question that has no text of its own.
     */
    public static final TestPaperV1Entity.DataBean.PaperPageListBean Q_BEAN = new Gson().fromJson(
            "{\"stitle_type\":\"14\",\"display\":\"0\",\"title\":\"Question\"}",
            TestPaperV1Entity.DataBean.PaperPageListBean.class);

    /**
     * A spoken question with neither text nor options gets {@link #Q_BEAN} before it.
     */
    public static boolean isNeedAppendQ(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // All four conditions must hold: a null selected list counts as empty, and is_audio must
        // be exactly 1. The bean itself must not be null.
        return TextUtils.equals(bean.getStitle_type(), "3") && bean.getIs_audio() == 1
                && TextUtils.isEmpty(bean.getQname())
                && (bean.getSelected() == null || bean.getSelected().isEmpty());
    }

    public static int getCurrentPagerVersion(@NonNull String pagerId) {
        // Compares the parsed id with KEY_VERSION_1 strictly. For example, "30001001" gives
        // KEY_VERSION_1, while "30001000" itself and any smaller id give KEY_VERSION_0.
        return (XSNumberFormatUtils.stringFormatInt(pagerId) > KEY_VERSION_1) ? KEY_VERSION_1
                : KEY_VERSION_0;
    }

    /**
     * Returns a skip label for a title type: one label for the tip-style types, another for "3"
     * and "7", and the default for every other type. sType must not be null, because switching on
     * a null String throws NullPointerException.
     */
    public static String getDesc(String sType) {
        String result = "跳过";
        switch (sType) {
            case "1":
            case "11":
            case "14":
            case "15":
            case "16":
            case "17":
                result = "跳过提示";
                break;
            case "3":
            case "7":
                result = "跳过原文";
                break;
        }
        return result;
    }

    /**
     * Puts is_new into the caller's map, "1" for a version-1 paper and "0" otherwise, and replaces
     * any is_new entry already there.
     */
    public static void summaryInfoParam(Map<String, String> finalMap, String pagerId) {
        int pagerVersion = PagerVersionHelper.getCurrentPagerVersion(pagerId);
        switch (pagerVersion) {
            case PagerVersionHelper.KEY_VERSION_1:
                finalMap.put("is_new", "1");
                break;
            default:
                finalMap.put("is_new", "0");
        }
    }

    /**
     * Picks the data API singleton that matches the paper version; every version other than
     * KEY_VERSION_1 falls back to the V0 implementation.
     */
    public static IExamDataApi getPagerInfoCompat(@NonNull String pagerId) {
        int pagerVersion = PagerVersionHelper.getCurrentPagerVersion(pagerId);
        IExamDataApi infoApi;
        switch (pagerVersion) {
            case PagerVersionHelper.KEY_VERSION_1:
                infoApi = ExamDataApiV1Impl.instance();
                break;
            default:
                infoApi = ExamDataApiV0Impl.instance();
        }
        return infoApi;
    }

    /**
     * Only pagerId decides which H5 detail page is used, new for version 1 and old otherwise;
     * result_id is passed through to the chosen URL builder.
     */
    public static String getPagerDetailInfoCompat(@NonNull String pagerId, String result_id) {
        int pagerVersion = PagerVersionHelper.getCurrentPagerVersion(pagerId);
        String url;
        switch (pagerVersion) {
            case PagerVersionHelper.KEY_VERSION_1:
                url = H5PathUtils.h5NewExamDetails(result_id);
                break;
            default:
                url = H5PathUtils.h5ExamDetails(result_id);
        }
        return url;
    }

    /**
     * Returns true only when sTitleType is one of sTType, and writes the type to the error log on
     * each call.
     */
    public static boolean canJump(String sTitleType) {
        LogUtils.error("current:" + sTitleType);
        if (CollectionUtils.isContains(sTType, sTitleType)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFilePath(String display_video_url) {
        if (!TextUtils.isEmpty(display_video_url)) {
            String[] stringNames = display_video_url.split("/");
            String name = stringNames[stringNames.length - 1];
            String filePath = NativeConfigs
                    .getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) + name;
            if (FileUtil.isExisted(filePath) && filePath.endsWith("mp4")) {
                display_video_url = "file://" + filePath;
            }
        }
        return display_video_url;
    }

    /**
     * Chooses the entity by ssType. When display is not "0" and the bean has no options, an
     * SSTypeEmptyEntity is created first; the entity the switch builds is then stored in its tag,
     * and the empty entity is returned in its place. Otherwise the built entity is returned
     * directly. ssType must not be null, since it is switched on.
     */
    public static Object ssTypeFormat(TPCorePresenter tpCorePresenter, boolean isAuto,
            String ssType,
            TestPaperV1Entity.DataBean.PaperPageListBean presenterBean) {
        SSTypeEntity scoreCorpusAdapter = null;
        String display = presenterBean.getDisplay();
        List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> selected =
                presenterBean.getSelected();
        SSTypeEmptyEntity ssTypeEmptyEntity = null;
        if (!TextUtils.equals(display, "0") && (selected == null || selected.isEmpty())) {
            ssTypeEmptyEntity = SSTypeEmptyEntity.instance();
            scoreCorpusAdapter = ssTypeEmptyEntity;
        }
        String display_video_url = presenterBean.getVideo_url();
        String filePath = getFilePath(display_video_url);
        switch (ssType) {
            case "2":
                // Type "2" joins the formatted flag and the title into one string. For example,
                // flag "A" and title "Read" give "A  Read".
                SSTypeOriginalEntity typeOriginalEntity =
                        SSTypeOriginalEntity.instance(tpCorePresenter, isAuto,
                                formatFlag(presenterBean.getFlag()) + StringUtil
                                        .replaceNextLine(presenterBean.getTitle()),
                                presenterBean.getPic(), presenterBean.getAudio_url(), filePath);
                if (scoreCorpusAdapter != null) {
                    ssTypeEmptyEntity.tag = typeOriginalEntity;
                    scoreCorpusAdapter = ssTypeEmptyEntity;
                } else {
                    scoreCorpusAdapter = typeOriginalEntity;
                }
                break;
            case "9":
            case "7":
                // Types "9" and "7" build the same entity as "2", but take their text from qname
                // and add no flag prefix.
                SSTypeOriginalEntity typeOriginalEntity10 = SSTypeOriginalEntity
                        .instance(tpCorePresenter, isAuto, presenterBean.getQname(),
                                presenterBean.getPic(), presenterBean.getAudio_url(), filePath);
                if (scoreCorpusAdapter != null) {
                    ssTypeEmptyEntity.tag = typeOriginalEntity10;
                    scoreCorpusAdapter = ssTypeEmptyEntity;
                } else {
                    scoreCorpusAdapter = typeOriginalEntity10;
                }
                break;
            case "1":
            case "4":
            case "5":
            case "6":
            case "8":
            case "10":
            case "11":
            case "12":
            case "13":
            case "15":
            case "16":
            case "17":
                // These tip-style types pass the flag and the title as separate values instead of
                // joining them.
                SSTypeDryTipsEntity dryTipsEntity =
                        SSTypeDryTipsEntity.instance(tpCorePresenter,
                                formatFlag(presenterBean.getFlag()),
                                StringUtil.replaceNextLine(presenterBean.getTitle()),
                                presenterBean.getPic(), filePath);
                if (scoreCorpusAdapter != null) {
                    ssTypeEmptyEntity.tag = dryTipsEntity;
                    scoreCorpusAdapter = ssTypeEmptyEntity;
                } else {
                    scoreCorpusAdapter = dryTipsEntity;
                }
                break;
            case "14":
                // Title rows get no presenter and no video path, only flag, title and picture;
                // Q_BEAN has this type.
                SSTypeTitleEntity ssTypeTitleEntity = SSTypeTitleEntity
                        .instance(formatFlag(presenterBean.getFlag()),
                                StringUtil.replaceNextLine(presenterBean.getTitle()),
                                presenterBean.getPic());
                if (scoreCorpusAdapter != null) {
                    ssTypeEmptyEntity.tag = ssTypeTitleEntity;
                    scoreCorpusAdapter = ssTypeEmptyEntity;
                } else {
                    scoreCorpusAdapter = ssTypeTitleEntity;
                }
                break;
            case "3":
                String qname;
                // The question number comes from flag_manually. "-1" gives no number, "0" uses
                // flag_auto, and a positive integer uses itself, each followed by ". ". So "0"
                // with flag_auto "4" yields "4. ", "7" yields "7. ", and a non-numeric or
                // non-positive value yields an empty prefix.
                String flag_manually = presenterBean.getFlag_manually();
                String flagString = "";
                if (!TextUtils.equals(flag_manually, "-1")) {
                    if (TextUtils.equals(flag_manually, "0")) {
                        flagString = presenterBean.getFlag_auto() + ". ";
                    } else {
                        try {
                            int flag_num = Integer.parseInt(flag_manually);
                            if (flag_num > 0) {
                                flagString = flag_manually + ". ";
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                if (selected == null || selected.isEmpty()) {
                    // Without options the question is text only. A qname starting with "#" gets an
                    // edit entity, and any other text, or a video with empty text, gets a
                    // paragraph entity.
                    qname = StringUtil.replaceNextLine(presenterBean.getQname());
                    if (qname == null) {
                        qname = "";
                    }
                    if (TextUtils.isEmpty(flagString)) {
                        flagString = "";
                    } else if (!flagString.contains(". ")) {
                        flagString = flagString + ". ";
                    }
                    // With no text and no local video, this bare empty entity replaces any wrapper
                    // built earlier. A null qname is treated as empty text.
                    if (TextUtils.isEmpty(qname) && TextUtils.isEmpty(filePath)) {
                        scoreCorpusAdapter = SSTypeEmptyEntity.instance();
                    } else if (qname.startsWith("#")) {
                        SSTypeQuestionEditEntity editEntity =
                                SSTypeQuestionEditEntity
                                        .instance(tpCorePresenter, flagString + qname,
                                                presenterBean.getId(), filePath);
                        if (scoreCorpusAdapter != null) {
                            ssTypeEmptyEntity.tag = editEntity;
                            scoreCorpusAdapter = ssTypeEmptyEntity;
                        } else {
                            scoreCorpusAdapter = editEntity;
                        }
                    } else if (presenterBean.getIs_audio() == 1) {
                        SSTypeQuestionParagraphEntity instance =
                                SSTypeQuestionParagraphEntity
                                        .instance(tpCorePresenter, flagString + qname,
                                                presenterBean.getId(), presenterBean.getPic(),
                                                filePath);
                        if (scoreCorpusAdapter != null) {
                            ssTypeEmptyEntity.tag = instance;
                            scoreCorpusAdapter = ssTypeEmptyEntity;
                        } else {
                            scoreCorpusAdapter = instance;
                        }
                    } else {
                        SSTypeQuestionParagraphEntity instance =
                                SSTypeQuestionParagraphEntity
                                        .instance(tpCorePresenter, flagString + qname,
                                                presenterBean.getId(), presenterBean.getPic(),
                                                filePath);
                        if (scoreCorpusAdapter != null) {
                            ssTypeEmptyEntity.tag = instance;
                            scoreCorpusAdapter = ssTypeEmptyEntity;
                        } else {
                            scoreCorpusAdapter = instance;
                        }
                    }
                } else {
                    // With options, the question becomes a choice entity that carries the id,
                    // presenter, auto flag and the bean's picture and audio arrays.
                    ChoiceEntity choiceEntity = new ChoiceEntity();
                    choiceEntity.id = presenterBean.getId();
                    choiceEntity.isAuto = isAuto;
                    choiceEntity.presenter = tpCorePresenter;
                    choiceEntity.picUrls = presenterBean.getPic_arr();
                    choiceEntity.audioUrls = presenterBean.getAudio_arr();
                    String beanDisplay = presenterBean.getDisplay();
                    // When display is "1" the title shows only the number prefix and leaves qname
                    // out; for any other display the prefix and qname are joined.
                    if (TextUtils.equals(beanDisplay, "1")) {
                        choiceEntity.title = flagString;
                    } else {
                        choiceEntity.title = flagString + presenterBean.getQname();
                    }
                    choiceEntity.display = beanDisplay;
                    ArrayList<ChoiceItemEntity> choiceItems = new ArrayList<>();
                    // Each option keeps its picture, its audio URL and its title as the item name,
                    // in the order of the selected list.
                    for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean bean : selected) {
                        String flag = bean.getFlag();
                        flag = formatFlag(flag);
                        ChoiceItemEntity item = new ChoiceItemEntity();
                        item.pic = bean.getPic();
                        item.audioUrl = bean.getAudio_url();
                        item.name = bean.getTitle();
                        choiceItems.add(item);
                    }
                    choiceEntity.choiceItems = choiceItems;
                    SSTypeQuestionSelectEntity instance = SSTypeQuestionSelectEntity
                            .instance(tpCorePresenter, choiceEntity, filePath);
                    if (scoreCorpusAdapter != null) {
                        ssTypeEmptyEntity.tag = instance;
                        scoreCorpusAdapter = ssTypeEmptyEntity;
                    } else {
                        scoreCorpusAdapter = instance;
                    }
                }
                break;
            default:
                // Any type not listed above, such as "0", yields a bare empty entity with no tag
                // and discards any wrapper created earlier.
                scoreCorpusAdapter = SSTypeEmptyEntity.instance();
        }
        return scoreCorpusAdapter;
    }

    /**
     * A blank flag (null included) or "0" becomes empty, and two spaces are then always appended
     * as a separator. For example, "B" gives "B  ", and "0" gives just the two spaces.
     */
    private static String formatFlag(String beanFlag) {
        if (TextUtils.isEmpty(beanFlag) || TextUtils.equals(beanFlag, "0")) {
            beanFlag = "";
        }
        beanFlag = beanFlag + "  ";
        return beanFlag;
    }

    /**
     * Passes the checksum from getMd5ByFile through FileUtil.getMd5 and compares the result with
     * the part of the file name before the first dot; for "dir/abc.mp3" that part is "abc". Names
     * in sIgnores pass without the file being read. The method is synchronized on the class, so
     * checks from several threads run one at a time.
     */
    public static synchronized boolean checkFileCorrect(@NonNull String localPath) {
        boolean result = false;
        String[] stringNames = localPath.split("/");
        String name = stringNames[stringNames.length - 1];
        if (sIgnores.contains(name)) {
            result = true;
        } else if (name != null) {
            String[] stringType = name.split("\\.");
            String checkSum = FileUtil.getMd5ByFile(localPath);
            String realCheckSum = FileUtil.getMd5(checkSum);
            LogUtils.error("localPath : " + localPath + "   " + "old  name  " + "check " + "sum:"
                    + stringType[0] + "" + "     local check sum:" + realCheckSum);

            // The comparison is case-sensitive, so the name stem must match the string produced by
            // getMd5 exactly.
            if (TextUtils.equals(stringType[0], realCheckSum)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
}
