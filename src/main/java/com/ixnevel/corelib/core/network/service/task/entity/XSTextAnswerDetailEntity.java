package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answers to a text-reading item.
 */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A passage read, paragraph by paragraph.
     */
    public static class ContentBean {
        private String pian_name;
        private List<DuanBean> duan;

        public String getPian_name() {
            return pian_name;
        }

        public List<DuanBean> getDuan() {
            return duan;
        }

        /**
         * A paragraph: its sentences, and the pupil's reading of it (recording, score and the
         * engine's raw answer).
         */
        public static class DuanBean {
            private List<SentenceBean> sentence;
            private String token_id;
            private String duan_sound;
            /**
             * An int, unlike the String scores of the other reading entities. A missing key leaves
             * 0, so an unread paragraph cannot be told from a zero score.
             */
            private int score;
            private String quality;

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public String getToken_id() {
                return token_id;
            }

            public String getDuan_sound() {
                return duan_sound;
            }

            public int getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }

            /**
             * Whether the row's evaluation detail is open; set by the screen, not sent by the service.
             */
            private transient boolean showEvalDetail;

            /**
             * Transient, so every parse resets it to false and the service never sees it.
             */
            public boolean isShowEvalDetail() {
                return showEvalDetail;
            }

            public void setShowEvalDetail(boolean showEvalDetail) {
                this.showEvalDetail = showEvalDetail;
            }

            /**
             * A sentence of the paragraph, its audio and the score of each of its words.
             */
            public static class SentenceBean {
                private String text;
                private String sound;
                /**
                 * Holds one entry per scored word. A missing key leaves null, not an empty list.
                 */
                private List<SntDetailsBean> snt_details;

                public String getText() {
                    return text;
                }

                public String getSound() {
                    return sound;
                }

                public List<SntDetailsBean> getSnt_details() {
                    return snt_details;
                }

                /**
                 * One word and its score.
                 */
                public static class SntDetailsBean {
                    /**
                     * char is a Java keyword, so no field can carry that name. The annotation maps
                     * the JSON key "char" onto charX instead.
                     */
                    @SerializedName("char")
                    private String charX;
                    /**
                     * A missing key leaves 0, the same as a zero score.
                     */
                    private int score;

                    public String getCharX() {
                        return charX;
                    }

                    public int getScore() {
                        return score;
                    }
                }
            }
        }
    }
}
