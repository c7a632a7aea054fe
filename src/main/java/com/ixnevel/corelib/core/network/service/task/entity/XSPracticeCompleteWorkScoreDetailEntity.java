package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The score of a finished practice, made from what its record detail was opened with.
 */
public class XSPracticeCompleteWorkScoreDetailEntity {
    public String recordId;
    public int category;
    public int score;

    /**
     * Score is a whole number here, unlike the String scores of the parsed task entities.
     */
    public XSPracticeCompleteWorkScoreDetailEntity(String recordId, int category, int score) {
        this.recordId = recordId;
        this.category = category;
        this.score = score;
    }
}
