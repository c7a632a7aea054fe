package com.galnerex.interactive.ui.adapter.open.question;

/**
 * The marking of an open-question answer: whether the teacher has marked it, and the score.
 */
public class OpenAnswerDetailEntity {

    /**
     * 1 when marked.
     */
    public int correctStatus;

    /**
     * Kept as text; meaningful once correctStatus is 1.
     */
    public String score;
}
