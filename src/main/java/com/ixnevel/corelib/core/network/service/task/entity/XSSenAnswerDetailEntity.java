package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The answers to a sentence-reading item.
 */
public class XSSenAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A sentence read, its audio and the pupil's reading.
     */
    public static class ContentBean {

        /**
         * Parses a single sentence row, not the whole answer detail. Null or empty input returns
         * null, and malformed JSON throws JsonSyntaxException.
         */
        public static ContentBean objectFromData(String str) {
            return new Gson().fromJson(str, ContentBean.class);
        }

        private String astring;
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
         * Transient, so a parse always leaves it false and it is never sent back to the service.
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
            /**
             * Score is text. Parse it before arithmetic, and expect null when the key is missing.
             */
            private String score;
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
