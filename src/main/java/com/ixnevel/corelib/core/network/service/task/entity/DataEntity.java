/*
 * Holds one open question as Gson reads it: its category and the rows of its content, each row a
 * ContentBean that may carry the pupil's AnswerBean. All fields are set from the JSON and only
 * read through getters; keys absent from the answer leave objects null and ints at 0.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The content of an open question.
 */
public class DataEntity {
    private String category;
    /**
     * Three nested lists, with ContentBean only at the innermost level; callers walk all three to
     * reach a row.
     */
    private List<List<List<ContentBean>>> content;

    public String getCategory() {
        return category;
    }

    /**
     * Returns Gson's list itself, so a change made by a caller shows in this entity.
     */
    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    /**
     * One row of an open question: a tip (stitle_type "1") or a question (stitle_type "3") with
     * the kinds of answer it takes and, once answered, the pupil's answer.
     */
    public static class ContentBean {
        private String id;
        private String stitle_type;
        private String title;
        private String qname;
        private String pic;
        private String display;
        private String audio_url;
        /**
         * Counts and times such as playnumber, wait_time and answer_time arrive as strings and
         * must be parsed by whoever uses them; a missing key leaves null.
         */
        private String playnumber;
        private List<String> order_time;
        private String wait_time;
        private String answer_time;
        private List<String> answer_type;
        private AnswerBean answer;

        public String getId() {
            return id;
        }

        public String getStitle_type() {
            return stitle_type;
        }

        public String getTitle() {
            return title;
        }

        public String getQname() {
            return qname;
        }

        public String getPic() {
            return pic;
        }

        public String getDisplay() {
            return display;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public List<String> getOrder_time() {
            return order_time;
        }

        public String getWait_time() {
            return wait_time;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public List<String> getAnswer_type() {
            return answer_type;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * The pupil's answer: text, the uploaded files (quality, a JSON array of {type, url}) and
         * the teacher's marking.
         */
        public static class AnswerBean {
            private String result;
            /**
             * Kept as text, so a caller parses it again to reach the files.
             */
            private String quality;
            /**
             * An int, so an answer without correct_status reads as 0.
             */
            private int correct_status;
            private String score;
            private String memo;

            public String getResult() {
                return result;
            }

            public String getQuality() {
                return quality;
            }

            public int getCorrect_status() {
                return correct_status;
            }

            public String getScore() {
                return score;
            }

            public String getMemo() {
                return memo;
            }

        }
    }
}
