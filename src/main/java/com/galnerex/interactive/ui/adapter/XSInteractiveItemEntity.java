/*
 * Builds the view model for one question-type tile, either from a practice lesson category or from
 * an unfinished task category. Each factory copies the source's category code, name and count. It
 * then runs a switch on the category that picks a drawable and a formatted count string from
 * string resources. The source bean is kept on the entity, so later readers can reach it: the task
 * getters use the task bean and the practice delegate uses the practice bean. The practice path
 * takes its word, sentence and role-play icons from getProductFlavorsPic, which chooses among
 * three icon sets by the configured app id.
 */
package com.galnerex.interactive.ui.adapter;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * Description:作业详情item实体
 * 包含题型以及题目数量等信息
 */

public class XSInteractiveItemEntity {
    /**
     * Set only by createEntity. getTaskId and getId dereference it, so those getters require a
     * task-built entity.
     */
    public XSUnFinishWorkDetailEntity.CategoryBean categoryBean;
    /**
     * Set only by createPracticeEntity. The practice item delegate reads isOver from it, so that
     * delegate needs practice-built entities.
     */
    public TextBookDetail.LessonsBean.CategorysBean practiceCategoryBean;
    /**
     * True only when built by createPracticeEntity; task entities keep the default false.
     */
    public boolean isPractice;
    /**
     * 课文id
     */
    public String lessonId;
    public String name;
    /**
     * 题型：1,2,3,4,......
     */
    public int category;
    /**
     * Raw question count: getProblem_num for practice, quantity for tasks.
     */
    public int numbers;
    /**
     * Localized count text from a string resource, formatted with numbers; which resource is used
     * depends on the category switch.
     */
    public String numberText;
    /**
     * Drawable resource id chosen by the factory's category switch; it is never left at 0 because
     * every switch branch, including the default, assigns an icon.
     */
    @DrawableRes
    public int iconType;
    /**
     * Preload list copied from the practice bean; it stays null for entities made by createEntity.
     */
    public List<String> proLoads;

    public XSInteractiveItemEntity() {
    }

    /**
     * Practice factory: copies the category, name, count and preload list, and stores the lesson
     * id. For word, sentence and role-play categories the icon comes from getProductFlavorsPic, so
     * those three vary by app id; every other category uses a fixed drawable. There is no
     * open-question case here, so that category falls to the default.
     */
    public static XSInteractiveItemEntity createPracticeEntity(TextBookDetail.LessonsBean.CategorysBean entity, String lessonId) {
        XSInteractiveItemEntity itemEntity = new XSInteractiveItemEntity();
        itemEntity.practiceCategoryBean = entity;
        itemEntity.category = entity.getCategory();
        itemEntity.isPractice = true;
        itemEntity.lessonId = lessonId;
        itemEntity.name = entity.getAname();
        itemEntity.numbers = entity.getProblem_num();
        itemEntity.proLoads = entity.getPreload();
        int iconType;
        switch (itemEntity.category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                // getProductFlavorsPic treats 1 as word and 2 as sentence; any other value, such
                // as the 4 passed for role play, gets the role icon.
                iconType = getProductFlavorsPic(1);
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_words, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                iconType = getProductFlavorsPic(2);
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_sentence, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                iconType = R.drawable.ssound_ic_types_article_dictation;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_lesson, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                iconType = getProductFlavorsPic(4);
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_role_play, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                iconType = R.drawable.ssound_ic_types_dictation;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_common, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                iconType = R.drawable.ssound_ic_types_single_select;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_common, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_accomplish_sentence;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                iconType = R.drawable.ssound_ic_types_cloze;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_pian, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                iconType = R.drawable.ssound_ic_types_reading;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_pian, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                iconType = R.drawable.ssound_ic_types_complete;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                iconType = R.drawable.ssound_ic_types_translate;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, itemEntity.numbers);
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                iconType = R.drawable.ssound_ic_types_composition;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, itemEntity.numbers);
                break;
            // Unmatched categories get the word icon with the generic big-question count text.
            default:
                iconType = R.drawable.ssound_ic_types_word;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, itemEntity.numbers);
                break;
        }
        itemEntity.iconType = iconType;
        return itemEntity;
    }

    /**
     * Task factory: same shape as the practice one, but every icon is a fixed drawable regardless
     * of app id, and it adds an open-question branch. lessonId, proLoads and practiceCategoryBean
     * stay unset, and isPractice stays false.
     */
    public static XSInteractiveItemEntity createEntity(XSUnFinishWorkDetailEntity.CategoryBean item) {
        XSInteractiveItemEntity itemEntity = new XSInteractiveItemEntity();
        itemEntity.categoryBean = item;
        itemEntity.category = item.category;
        itemEntity.name = item.name;
        itemEntity.numbers = item.quantity;
        int iconType;
        switch (itemEntity.category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                iconType = R.drawable.ssound_ic_types_word;
                // The count text uses item.quantity directly, which is the same value just stored
                // in numbers.
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_words, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_sentence;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_sentence, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                iconType = R.drawable.ssound_ic_types_article_dictation;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_lesson, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                iconType = R.drawable.ssound_ic_types_playrole;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_role_play, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                iconType = R.drawable.ssound_ic_types_dictation;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_common, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                iconType = R.drawable.ssound_ic_types_single_select;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_common, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_accomplish_sentence;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                iconType = R.drawable.ssound_ic_types_cloze;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_pian, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                iconType = R.drawable.ssound_ic_types_reading;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_pian, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                iconType = R.drawable.ssound_ic_types_complete;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                iconType = R.drawable.ssound_ic_types_translate;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                iconType = R.drawable.ssound_ic_types_composition;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                iconType = R.drawable.ssound_ic_types_open;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
            default:
                iconType = R.drawable.ssound_ic_types_word;
                itemEntity.numberText = XSResourceUtil.getString(R.string.ssound_txt_interactive_type_big_question, item.quantity);
                break;
        }
        itemEntity.iconType = iconType;
        return itemEntity;
    }

    /**
     * Valid only for entities from createEntity; on a practice entity categoryBean is null and
     * this throws.
     */
    public String getTaskId() {
        return categoryBean.task_id;
    }

    public String getId() {
        return categoryBean.id;
    }

    /**
     * @return 题型对应的类型标识
     */
    public String getCategoryType() {
        // Maps word, sentence and role play to fixed string keys. Any other category becomes its
        // decimal text through string concatenation, for example a category of 12 yields "12".
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                return "word";
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                return "sentence";
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                return "rolePlay";
            default:
                return "" + category;
        }
    }

    /**
     * Reads the app id on each call and picks one of three icon sets. Within a set, type 1 gives
     * the word icon, type 2 the sentence icon and any other value the role icon. TextUtils.equals
     * returns false on a null id instead of throwing, so a missing id lands in the default set.
     */
    private static int getProductFlavorsPic(int type) {
        String appId = AppConfigHelper.instance().getAppId();
        // This app id selects the blue icon set.
        if (TextUtils.equals(appId, "ats")) {
            if (type == 1) {
                return R.drawable.ssound_ic_practice_types_word_blue;
            } else if (type == 2) {
                return R.drawable.ssound_ic_practice_types_sent_blue;
            } else{
                return R.drawable.ssound_ic_practice_types_role_blue;
            }
        } else if (TextUtils.equals(appId, "YOUR_APP_ID")) {
            if (type == 1) {
                return R.drawable.ssound_ic_practice_types_word_green;
            } else if (type == 2) {
                return R.drawable.ssound_ic_practice_types_sent_green;
            } else{
                return R.drawable.ssound_ic_practice_types_role_green;
            }
        } else {
            // Any other app id, null included, uses the plain icon set.
            if (type == 1) {
                return R.drawable.ssound_ic_practice_types_word;
            } else if (type == 2) {
                return R.drawable.ssound_ic_practice_types_sent;
            } else{
                return R.drawable.ssound_ic_practice_types_role;
            }
        }
    }
}
