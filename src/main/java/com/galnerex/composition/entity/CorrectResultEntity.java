package com.galnerex.composition.entity;

/**
 * One word (or run of words) of a corrected composition as the preview shows it: a correct word,
 * or a mistake with its type, correction and explanation, and what the pupil did with it.
 */
public class CorrectResultEntity {

    /**
     * How a word is shown: a correct word, or a mistake that is untouched, accepted or refused,
     * each selected (its card is showing) or not.
     */
    public enum TYPE {
        NORMAL,
        ERROR_NO_SELECT,
        ERROR_SELECT,
        CORRECT_NO_SELECT,
        CORRECT_SELECT,
        REFUSE_NO_SELECT,
        REFUSE_SELECT
    }

    public boolean isError;
    public TYPE viewType;
    /**
     * The text shown: the written word, or the correction once accepted.
     */
    public String content;
    /**
     * The written text of a mistake.
     */
    public String error;
    /**
     * The suggested correction, which becomes content once the mistake is accepted.
     */
    public String correct;
    /**
     * The type and explanation of a mistake, shown on its card.
     */
    public String errorType;
    public String errorDesc;
    /**
     * Position among all the words.
     */
    public int listIndex;
    /**
     * Position among the mistakes, the index of its card.
     */
    public int cardIndex;
}
