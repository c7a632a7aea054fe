/*
 * Gathers constants shared across the module: string keys, most named as parcelable, task or exam
 * keys, grade score thresholds, practice type labels, a version name/value pair and a float scale.
 * As interface fields they are implicitly public, static and final, so any class can read them but
 * none can change them.
 */
package com.galnerex.mrouter;

public interface XSConstant {
    String XS_PARCELABLE_DATA = "xs_parcelable_data";
    String XS_PREVIEW_URLS = "xs_preview_urls";

    String XS_WROOG_BOOK_IS_WROOG = "xs_wroog_book_is_wroog";

    /**
     * The three grade thresholds descend 85, 60, 0; a score of 70, for example, falls between the
     * 60 and 85 values.
     */
    int XS_SCORE_GRADE_LEVEL_PERFECT = 85;

    int XS_SCORE_GRADE_LEVEL_GRATE = 60;

    int XS_SCORE_GRADE_LEVEL_FIGHTING = 0;

    String XS_PARCELABLE_SCORE_DATA = "xs_parcelable_score";
    String PRACTICE_TYPE_WORD = "word";
    String PRACTICE_TYPE_SENTENCE = "sentence";
    String PRACTICE_TYPE_ROLE_PLAY = "";
    String XS_PARCELABLE_ROLE_PLAY_DATA_CATEGORY = "xs_parcelable_role_play_data_category";
    /**
     * The key text is isPreview, not the constant's name, so whatever reads or writes through this
     * constant uses isPreview.
     */
    String ROLE_PLAY_HAS_NEXT = "isPreview";
    String XS_PARCELABLE_ROLE_PLAY_DATA = "xs_parcelable_role_play_data";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_KEY = "xs_parcelable_role_play_cmd_continue";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE = "xs_parcelable_role_play_cmd_continue_value";
    String XS_PARCELABLE_ROLE_PLAY_DATA_COMPLETE = "xs_parcelable_role_play_data_complete";
    String XS_PARCELABLE_ROLE_PLAY_DATA_RESULT_ID = "xs_parcelable_role_play_data_result_id";
    String XS_PARCELABLE_ROLE_PLAY_DATA_TIME = "xs_parcelable_role_play_data_time";
    String XS_PARCELABLE_ROLE_PLAY_DATA_PREVIEW_ENTITY = "xs_parcelable_role_play_data_preview_entity";
    String XS_PARCELABLE_INTERACTIVE_REDO_SUCCESS = "xs_parcelable_interactive_redo_success";
    /**
     * Its text differs from XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE only by the trailing _1,
     * which keeps the two values distinct when compared.
     */
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE_BACK_TO_LIST = "xs_parcelable_role_play_cmd_continue_value_1";
    String XS_PARCELABLE_ROLE_PLAY_DATA_IS_PRACTICE = "xs_parcelable_role_play_data_is_practice";
    String ACCESS_TOKEN = "access-token";
    /**
     * VER_KEY and VER pair up as the name ver with the value 1.0.1.
     */
    String VER = "1.0.1";
    String VER_KEY = "ver";
    /**
     * Multiplying by this scale raises a value by 7 percent, e.g. 2.0 becomes 2.14; as a float
     * literal it holds the nearest float to 1.07.
     */
    float RATE_SCALE = 1.070f;
    /**
     * The title and category keys spell scoredetail while the result id key spells score_detail,
     * so these keys must be used through the constants, not retyped.
     */
    String TASK_COMPOSITION_WORK_SCORE_DETAIL_TITLE = "composition_work_scoredetail.title";
    String TASK_COMPOSITION_WORK_SCORE_DETAIL_RESULT_ID = "composition_work_score_detail.result_id";
    String TASK_COMPOSITION_WORK_SCORE_DETAIL_CATEGORY = "composition_work_scoredetail.category";
    String TASK_COMPOSITION_WORK_DETAIL_TITLE = "composition_work_detail.title";
    String TASK_COMPOSITION_WORK_DETAIL_RESULT_ID = "composition_work_detail.result_id";
    String TASK_COMPOSITION_WORK_DETAIL_CATEGORY = "composition_work_detail.category";

    String TASK_DUBBINGPREVIEWLISTACTIVITY_VIDEODUBBING ="DubbingPreviewListActivity.videoDubbing";
    String TASK_NOT_STARTED = "task_not_started.list";
    String TASK_DETAIL = "task_detail.result_id";
    String TASK_DETAIL_CATEGORY = "task_detail.category_id";
    String TASK_DETAIL_SCORE = "task_detail.score";
    String TASK_DETAIL_MEMO = "task_detail.memo";
    String TASK_DETAIL_IS_PRACTICE = "task_detail.is_practice";
    String TASK_DETAIL_PRACTICE_BOOK_ID  = "task_detail.book_id";
    String TASK_DETAIL_PRACTICE_LESSON_ID= "task_detail.lesson_id";
    String TASK_DETAIL_PRACTICE_UNIT_ID= "task_detail.unit_id";
    String TASK_DETAIL_PRACTICE_CONTENT_JSON= "task_detail.content_json";
    String TASK_DETAIL_PRACTICE_FULL_NAME= "task_detail.full_name";
    String TASK_DETAIL_PRACTICE_TITLE_NAME= "task_detail.title_name";
    /**
     * These four keys share the phone_skill prefix rather than task_detail.
     */
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_BOOK_ID= "phone_skill.book_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_LESSION_ID= "phone_skill.lesson_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_UNIT_ID= "phone_skill.unit_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_PRO= "phone_skill.phone";
    String TASK_JON_DETAIL_INFO= "task_detail.data";
    /**
     * Adding .practice to the TASK_JON_DETAIL_INFO text yields a separate key, so the two entries
     * do not overwrite each other.
     */
    String TASK_JON_DETAIL_INFO_PRACTICE= "task_detail.data.practice";
    String MOCK_EXAM_FILTER_KEY = "mock_filter_key";
    String MOCK_EXAM_FILTER_KEY_V1 = "mock_filter_key_v1";
}
