package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.Spanned;

import java.util.List;

/**
 * A page of the pupil's wrong-question book.
 */
public class ErrorListEntity {

    /**
     * Whether another page follows.
     */
    public boolean hasMore;

    /**
     * Where the next page starts.
     */
    public int offset;

    /**
     * One entry per day, in the order the service sends them; a missing key leaves this null
     * rather than empty.
     */
    public List<ContentBean> content;

    /**
     * The wrong questions of one day.
     */
    public static class ContentBean {
        public String time;
        public List<DayQuestionBean> dayQuestion;

        /**
         * One wrong question: its type, the paper it came from, and its rows.
         */
        public static class DayQuestionBean {
            public String resultId;
            public String qId;
            public int category;
            /**
             * Each inner list is one group of rows, so flatten before counting: groups of 1 and 3
             * rows make 4 rows in all.
             */
            public List<List<QuestionBean>> question;
            /**
             * What the list shows of the question; made by the screen.
             */
            public transient Spanned desc;

            /**
             * One row of the question (original text, topic or question, by type).
             */
            public static class QuestionBean {
                public String id;
                public String qId;
                public int category;
                public int type;
                public String qname;
            }
        }
    }
}
