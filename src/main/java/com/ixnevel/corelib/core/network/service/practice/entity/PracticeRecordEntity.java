package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * The pupil's textbook practice records.
 */
public class PracticeRecordEntity {

    /**
     * All records of the pupil.
     */
    public int total;
    /**
     * The records of the requested page, newest first.
     */
    public List<PracticeRecordItemBean> data;

    /**
     * One submitted practice: its question type, lesson, time and score.
     */
    public static class PracticeRecordItemBean {
        public String id;
        /**
         * 1 words, 2 sentences, 4 role play.
         */
        public int category;
        public String aname;
        /**
         * Kept as the service's text and not parsed into a date.
         */
        public String endDate;
        /**
         * Text as sent, so parse it before doing any arithmetic.
         */
        public String score;
    }
}
