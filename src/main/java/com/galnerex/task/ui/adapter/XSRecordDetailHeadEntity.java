package com.galnerex.task.ui.adapter;

/**
 * The head row of a record detail: the task's category, its score and, for open questions, the
 * teacher's correcting state.
 */
public class XSRecordDetailHeadEntity {
    public int category;
    /**
     * Kept as text and shown as given, without parsing.
     */
    public String score;
    public int correct_status;

    public XSRecordDetailHeadEntity(int category, String score, int correct_status) {
        this.category = category;
        this.score = score;
        this.correct_status = correct_status;
    }
}
