/*
 * Helpers for the task screens: they map a question category to an icon, a count label or a detail
 * screen, and build the request maps used to submit answers. Every add*AnswerParams variant
 * funnels into addAudioQuestionAnswerParams, which adds one JSON answer object to a caller-owned
 * map under a key derived from the content id. The getParamsMap overloads create the base map with
 * the result id, and they are the usual starting point before answers are added.
 * getParamsMapForPractice builds a complete upload map from a cached practice record, counting its
 * answers from the cached JSON array.
 */
package com.galnerex.interactive.core;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailSaveHelper {

  /**
   * 获取显示的drawable
   *
   * @param category
   * @return
   */
  @DrawableRes
  public static int getCategoryDrawable(int category) {
    // Categories that no branch lists get the composition icon, as writing does. Dictation shares
    // the role-play icon.
    int drawable;
    if (category == QuestionType.TASK_JOB_TYPE_WORDS) {
      drawable = R.drawable.ssound_ic_types_word;
    } else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
      drawable = R.drawable.ssound_ic_types_sentence;
    } else if (category == QuestionType.TASK_JOB_TYPE_TEXT) {
      drawable = R.drawable.ssound_ic_types_article_dictation;
    } else if (category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
      drawable = R.drawable.ssound_ic_types_playrole;
    } else if (category == QuestionType.TASK_JOB_TYPE_DICTATION) {
      drawable = R.drawable.ssound_ic_types_playrole;
    } else if (category == QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE) {
      drawable = R.drawable.ssound_ic_types_single_select;
    } else if (category == QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE) {
      drawable = R.drawable.ssound_ic_types_accomplish_sentence;
    } else if (category == QuestionType.TASK_JOB_TYPE_CLOSE) {
      drawable = R.drawable.ssound_ic_types_cloze;
    } else if (category == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION) {
      drawable = R.drawable.ssound_ic_types_reading;
    } else if (category == QuestionType.TASK_JOB_TYPE_COMPLETION) {
      drawable = R.drawable.ssound_ic_types_complete;
    } else if (category == QuestionType.TASK_JOB_TYPE_TRANSLATION) {
      drawable = R.drawable.ssound_ic_types_translate;
    } else if (category == QuestionType.TASK_JOB_TYPE_WRITING) {
      drawable = R.drawable.ssound_ic_types_composition;
    } else {
      drawable = R.drawable.ssound_ic_types_composition;
    }
    return drawable;
  }

  /**
   * 获取文本
   *
   * @param category
   * @param size
   * @return
   */
  @NonNull
  public static String getCategoryNumTxt(int category, int size) {
    // Only words, sentences, texts and role play have their own format string. Every category
    // passes size as the format argument.
    String text;
    if (category == QuestionType.TASK_JOB_TYPE_WORDS) {
      text = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_words, size);
    } else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
      text = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_sentence, size);
    } else if (category == QuestionType.TASK_JOB_TYPE_TEXT) {
      text = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_lesson, size);
    } else if (category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
      text = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_role_play, size);
    } else {
      //其他题型统一使用通用文本
      text = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_common, size);
    }
    return text;
  }

  /**
   * 跳转到详情
   *
   * @param category
   * @param resultId
   */
  public static void jumpToCategoryDetail(int isFinish, int category, String taskId, String resultId) {
    // The entity carries only the result id, the category and the task id; the three other fields
    // are empty strings.
    JobCacheEntity entity = JobCacheEntity.createEntity(resultId, category, "", "", "");
    entity.taskId = taskId;
    // A finished task (isFinish 1) passes the entity straight to the answer-details route. Any
    // other value stores the entity in IntentUtils first and then picks a screen by category.
    if (isFinish == 1) {
      CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
    } else {
      IntentUtils instance = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication());
      instance.putString(entity);
      // Single choice, cloze and reading comprehension share one screen, and completion and
      // translation share another. A category with no case, such as words or dictation, is stored
      // but opens no screen.
      switch (category) {
        case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
          CoreRouter.getInstance().jumpToTaskDetailRolePlay();
          break;
        case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
          CoreRouter.getInstance().jumpToTaskDetailOpen();
          break;
        case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
          CoreRouter.getInstance().jumpToTaskDetailClose();
          break;
        case QuestionType.TASK_JOB_TYPE_CLOSE:
          CoreRouter.getInstance().jumpToTaskDetailClose();
          break;
        case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
          CoreRouter.getInstance().jumpToTaskDetailClose();
          break;
        case QuestionType.TASK_JOB_TYPE_COMPLETION:
          CoreRouter.getInstance().jumpToTaskDetailCompletion();
          break;
        case QuestionType.TASK_JOB_TYPE_TRANSLATION:
          CoreRouter.getInstance().jumpToTaskDetailCompletion();
          break;
        case QuestionType.TASK_JOB_TYPE_WRITING:
          CoreRouter.getInstance().jumpToTaskDetailWriting();
          break;
      }
    }
  }

  /**
   * 添加语音题目问题答案参数
   *
   * @param map
   * @param quality
   * @return
   */
  public static Map<String, Object> addAudioQuestionAnswerParams(@NonNull Map<String, Object> map,
      @NonNull String contentId, String score, String quality, String result, boolean mIsClickNext,
      boolean mIsOver) {
    // Empty score, quality or result become "". A quality starting with "{" is parsed as an
    // object, and any other non-empty quality as an array. For a quality such as "abc", the array
    // parse throws: the catch then skips result, isClickNext and isPreview, but the partly filled
    // object is still stored.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("content_id", contentId);
      jsonObject.put("score", TextUtils.isEmpty(score) ? "" : score);
      jsonObject.put("quality",
          TextUtils.isEmpty(quality)
              ? ""
              : quality.startsWith("{") ? new JSONObject(quality) : new JSONArray(quality));

      jsonObject.put("result", TextUtils.isEmpty(result) ? "" : result);
      jsonObject.put("isClickNext", mIsClickNext);
      // isPreview is written only when mIsOver is true; it is the key CacheEntity.hasClickNext
      // looks for.
      if (mIsOver) {
        jsonObject.put("isPreview", mIsOver);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // For content id 115115 the key is question_and_answer[115115]. A second call with the same id
    // replaces the earlier answer.
    String key = "question_and_answer[" + contentId + "]";

    // The value stored is the JSONObject itself, not its string form, and the caller's map is
    // changed in place and returned.
    map.put(key, jsonObject);

    return map;
  }

  /**
   * 添加选择题或者文本题答案参数
   *
   * @param map
   * @param contentId
   * @param result
   * @return
   */
  public static Map<String, Object> addWrittenQuestionAnswerParams(@NonNull Map<String, Object> map,
      @NonNull String contentId, String result, boolean clickNext) {
    // Submits a written answer with empty score and quality; the caller controls the isClickNext
    // flag.
    return addAudioQuestionAnswerParams(map, contentId, "", "", result, clickNext, false);
  }

  public static Map<String, Object> addOpenQuestionAnswerParams(Map<String, Object> map,
      String contentId, String quaity, String result) {
    // Empty score and a false isClickNext; the quality argument is passed through as the open
    // answer's quality.
    return addAudioQuestionAnswerParams(map, contentId, "", quaity, result, false, false);
  }

  /**
   * The arguments here come as result, then contentId, the reverse of the four-argument overload,
   * so swapping them files the answer under the wrong key.
   */
  public static Map<String, Object> addWrittenQuestionAnswerParams(Map<String, Object> map,
      String result, String contentId) {
    return addAudioQuestionAnswerParams(map, contentId, "", "", result, false, false);
  }

  /**
   * 添加评测答案参数
   *
   * @param map
   * @param contentId
   * @param score
   * @param quality
   * @return
   */
  public static Map<String, Object> addEvalQuestionAnswerParams(Map<String, Object> map,
      String contentId, String score, String quality) {
    // Empty result and a false isClickNext; only score and quality carry the evaluation.
    return addAudioQuestionAnswerParams(map, contentId, score, quality, "", false, false);
  }

  /**
   * 添加RESULTID 放置答案参数
   *
   * @param resultId
   * @param category
   * @return
   */
  public static Map<String, Object> getParamsMap(@NonNull String resultId,
      @NonNull String category) {
    // The stored result id is read on every call but is used only when resultId is empty.
    String spResultId =
        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readResultId();
    // An empty resultId falls back to the id stored in PreferencesManager.
    String rid = TextUtils.isEmpty(resultId) ? spResultId : resultId;

    HashMap<String, Object> map = new HashMap<>();
    map.put("result_id", rid);
    map.put("category", category);
    return map;
  }

  /**
   * 添加RESULTID 放置答案参数
   */
  public static Map<String, Object> getParamsMap(String resultId) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("result_id", resultId);
    return map;
  }

  /**
   * Builds the map from getParamsMap(resultId) and adds app_memo only when BuildConfigs returns a
   * non-empty memo.
   */
  public static Map<String, Object> getParamsMapWithAppMemo(String resultId) {
    Map<String, Object> paramsMap = getParamsMap(resultId);
    String appMemo = BuildConfigs.getInstance().getAppMemo();
    if (!TextUtils.isEmpty(appMemo)) {
      paramsMap.put("app_memo", appMemo);
    }
    return paramsMap;
  }

  /**
   * Changes the given map in place and overwrites any category already there.
   */
  public static void addParamsCategory(Map<String, Object> map, String category) {
    map.put("category", category);
  }

  /**
   * 添加上传参数
   *
   * @param previewCacheEntity
   * @return
   */
  public static Map<String, Object> getParamsMapForPractice(PreviewCacheEntity previewCacheEntity) {
    int size;
    try {
      // The answer count is the length of the cached JSON array; cacheJson that is not a valid
      // array gives 0.
      size = new JSONArray(previewCacheEntity.cacheJson).length();
    } catch (JSONException e) {
      size = 0;
      e.printStackTrace();
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("lessons_id", previewCacheEntity.lessionsId);
    map.put("category", previewCacheEntity.category);
    map.put("aname", previewCacheEntity.fullName);
    map.put("start_date", previewCacheEntity.startDate);
    // end_date is taken now from TimeUtil, so it marks when the upload map is built, not when
    // practice ended.
    map.put("end_date", TimeUtil.getCurrentDateForAnalytics());
    map.put("content_num", size);
    // content_num and ok_num are both set to the same array length.
    map.put("ok_num", size);
    map.put("unit_id", previewCacheEntity.unitId);
    //缓存数据 传输给服务器
    map.put("answer", previewCacheEntity.cacheJson);

    // As in getParamsMapWithAppMemo, app_memo is added only when it is non-empty.
    String memo = BuildConfigs.getInstance().getAppMemo();
    if (!TextUtils.isEmpty(memo)) {
      map.put("app_memo", memo);
    }
    return map;
  }
}
