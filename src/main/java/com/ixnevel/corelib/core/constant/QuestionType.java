/*
 * Defines integer codes for question and task types (mostly oral and listening mock items in
 * 105–175, written task items in 180–200, follow-reading items 1–5 and 20), a lookup that turns a
 * code into its Chinese display label, and one equality check per code. Everything is static and
 * stateless, so callers take a type code from elsewhere and either show getQuestionTypeDesc(code)
 * or branch on an is* check. The label lookup and the checks compare against these same constants,
 * so changing a value here changes both at once.
 */
package com.ixnevel.corelib.core.constant;

/**
 * 题目类型
 */

public class QuestionType {
    /**
     * 口语
     */
    public static final int MOCK_TYPE_ORAL_READING = 160;
    public static final int MOCK_TYPE_SITUATIONAL_RESPONSE = 161;
    public static final int MOCK_TYPE_ORAL_EXPRESSION = 162;
    /**
     * Unlike the other MOCK_ codes this value is small and has no case in getQuestionTypeDesc, so
     * its label comes back as the empty string.
     */
    public static final int MOCK_AUTO_EXAM = 8;
    public static final int MOCK_TYPE_ORAL_INFORMATION_RECORD = 173;// 口语信息记录
    public static final int MOCK_TYPE_ORAL_LISTENING_INFORMATION = 171;// 口语听选信息
    public static final int MOCK_TYPE_SPOKEN_INFORMATION = 174;//口语信息转述
    public static final int MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION = 175;//口语询问信息
    /**
     * 听力
     */
    public static final int MOCK_TYPE_LISTENING_JUDGMENT = 105;//听力判断
    public static final int MOCK_TYPE_LISTENING_CHOICE = 106;//听力选择
    public static final int MOCK_TYPE_LISTENING_FILL_BLANK = 107;//听力填空

    /*** 单选题 ***/
    public static final int TASK_JOB_TYPE_SINGLE_CHOICE = 180;

    /*** 完成句子 ***/
    public static final int TASK_JOB_TYPE_COMPLETE_SENTENCE = 181;

    /*** 完型填空 ***/
    public static final int TASK_JOB_TYPE_CLOSE = 182;
    /*** 阅读理解 ***/
    public static final int TASK_JOB_TYPE_READING_COMPREHENSION = 183;

    /*** 填空 ***/
    public static final int TASK_JOB_TYPE_COMPLETION = 184;

    /** 翻译题*/
    public static final int TASK_JOB_TYPE_TRANSLATION = 185;

    /**书面表达*/
    public static final int TASK_JOB_TYPE_WRITING = 186;

    /**开放题*/
    public static final int TASK_JOB_TYPE_OPEN_QUESTION = 200;


    /**
     * These small codes share one switch with the 1xx and 2xx codes, so every constant used as a
     * case label must be distinct; giving a new constant an existing value stops
     * getQuestionTypeDesc from compiling.
     */
    public static final int TASK_JOB_TYPE_WORDS = 1;//单词
    public static final int TASK_JOB_TYPE_SENTENCE = 2;//句子
    public static final int TASK_JOB_TYPE_TEXT = 3;//课文
    /**
     * Dubbing (5) has no case in getQuestionTypeDesc, so its label is empty; in this class only
     * isDubbing recognises it.
     */
    public static final int TASK_JOB_TYPE_DUBBING = 5;//配音
    public static final int TASK_JOB_TYPE_ROLE_PLAY = 4;//角色扮演
    public static final int TASK_JOB_TYPE_DICTATION = 20;//听写


    /**
     * Maps a type code to its Chinese label with a single switch; for example 183 gives 阅读理解 and
     * 107 gives 听力填空, while a code without a case, such as 5, 8 or an unknown 0, falls through to
     * the initial value.
     */
    public static String getQuestionTypeDesc(int type) {
        // Starting from the empty string means unmatched codes return "" and never null.
        String desc = "";
        switch (type) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                desc = "单词";
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                desc = "句子";
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                desc = "课文跟读";
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                desc = "角色扮演";
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                desc = "智能听写";
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                desc = "单选题";
                break;

            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                desc = "完成句子";
                break;

            case QuestionType.TASK_JOB_TYPE_CLOSE:
                desc = "完形填空";
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                desc = "阅读理解";
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                desc = "填空题";
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                desc = "翻译";
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                desc = "书面表达";
                break;

            case QuestionType.MOCK_TYPE_ORAL_READING:
                desc = "口语朗读";
                break;
            case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
                desc = "口语情景反应";
                break;
            case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
                desc = "口语口头表达";
                break;
            case QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD:
                desc = "口语信息记录";
                break;
            case QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION:
                desc = "口语听选信息";
                break;

            case QuestionType.MOCK_TYPE_SPOKEN_INFORMATION:
                desc = "口语信息转述";
                break;

            case QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
                desc = "口语询问信息";
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                desc = "开放题";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_JUDGMENT:
                desc = "听力判断";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
                desc = "听力选择";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK:
                desc = "听力填空";
                break;

        }

        return desc;
    }


    /**
     * Each check below is an exact comparison with one constant, so a code from another family
     * with a similar meaning, such as listening versus written fill-in, does not match.
     */
    public static boolean isTranslation(int taskType) {
        return taskType == QuestionType.TASK_JOB_TYPE_TRANSLATION;
    }

    public static boolean isWord(int taskType) {
        return taskType == QuestionType.TASK_JOB_TYPE_WORDS;
    }

    public static boolean isSentence(int taskType) {
        return taskType == QuestionType.TASK_JOB_TYPE_SENTENCE;
    }

    public static boolean isDictation(int taskType) {
        return taskType == QuestionType.TASK_JOB_TYPE_DICTATION;
    }

    public static boolean isRolePlay(int taskType) {
        return taskType == QuestionType.TASK_JOB_TYPE_ROLE_PLAY;
    }


    /**
     * The oral checks cover 160, 161, 162 and 175; codes 171, 173 and 174 have labels but no check
     * in this class.
     */
    public static boolean isOralReading(int type) {
        return type == QuestionType.MOCK_TYPE_ORAL_READING;
    }

    public static boolean isSituationalResponse(int type) {
        return type == QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE;
    }

    public static boolean isOralExpression(int type) {
        return type == QuestionType.MOCK_TYPE_ORAL_EXPRESSION;
    }

    public static boolean isOralSpokenInquiryInformation(int type) {
        return type == QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION;
    }


    /**
     * Matches only the written fill-in code 184 (TASK_JOB_TYPE_COMPLETION); the listening fill-in
     * code 107 needs isListeningFillBlank.
     */
    public static boolean isFillBlank(int type) {
        return type == QuestionType.TASK_JOB_TYPE_COMPLETION;
    }


    /**
     * Matches the cloze code 182, whose constant is spelled TASK_JOB_TYPE_CLOSE.
     */
    public static boolean isCloze(int type) {
        return type == QuestionType.TASK_JOB_TYPE_CLOSE;
    }

    public static boolean isSingleChoice(int type) {
        return type == QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE;
    }

    public static boolean isReadingComprehension(int type) {
        return type == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION;
    }

    public static boolean isCompleteSentence(int type) {
        return type == QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE;
    }


    /**
     * The three listening checks match 105, 106 and 107 respectively.
     */
    public static boolean isListeningJudgment(int type) {
        return type == QuestionType.MOCK_TYPE_LISTENING_JUDGMENT;
    }

    public static boolean isListeningChoice(int type) {
        return type == QuestionType.MOCK_TYPE_LISTENING_CHOICE;
    }

    public static boolean isListeningFillBlank(int type) {
        return type == QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK;
    }

    public static boolean isWriting(int type) {
        return type == QuestionType.TASK_JOB_TYPE_WRITING;
    }

    public static boolean isDubbing(int type) {
        return type == QuestionType.TASK_JOB_TYPE_DUBBING;
    }
}
