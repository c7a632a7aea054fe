package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's question types: the core type a request names for a
 * word, a sentence or a paragraph read aloud.
 */
public enum QuestionTypeEnum {
    EN_WORD_SCORE("en.word.score"),
    EN_SENT_SCORE("en.sent.score"),
    EN_PRED_SCORE("en.pred.score");

    private final String value;

    QuestionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
