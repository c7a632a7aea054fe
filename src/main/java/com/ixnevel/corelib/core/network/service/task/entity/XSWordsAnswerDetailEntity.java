package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The answers to a word-reading item.
 */
public class XSWordsAnswerDetailEntity {
    /**
     * Null when the answer has no content key, since Gson leaves a missing field null and does not
     * make an empty list.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A word read, its audio and the pupil's reading.
     */
    public static class ContentBean {
        private String astring;
        /**
         * Named as the JSON key, so Gson maps it without an annotation.
         */
        private String sound_eng_url;
        private AnswerBean answer;

        public String getAstring() {
            return astring;
        }

        public String getSound_eng_url() {
            return sound_eng_url;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * Whether the row's evaluation detail is open; set by the screen, not sent by the service.
         */
        private transient boolean showEvalDetail;

        /**
         * False for every freshly parsed row, because Gson skips transient fields.
         */
        public boolean isShowEvalDetail() {
            return showEvalDetail;
        }

        public void setShowEvalDetail(boolean showEvalDetail) {
            this.showEvalDetail = showEvalDetail;
        }

        /**
         * The pupil's reading: its score and the engine's raw answer.
         */
        public static class AnswerBean {
            private String score;
            /**
             * The engine's raw answer is kept as a string and is not parsed here.
             */
            private String quality;

            public String getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }

        }
    }
}
