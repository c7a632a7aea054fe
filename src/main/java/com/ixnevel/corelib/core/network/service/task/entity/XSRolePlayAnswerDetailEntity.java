package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.Spanned;

import java.util.List;

/**
 * The answers to a role-play item.
 */
public class XSRolePlayAnswerDetailEntity {
    private String category;
    private List<ContentBean> content;

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One dialogue of the role play.
     */
    public static class ContentBean {
        /**
         * Lines lie at content, then section, then sentence. Every level is null when its key is
         * missing, so guard each before iterating.
         */
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        /**
         * One scene of the dialogue.
         */
        public static class SectionBean {
            private String section_name;
            private List<SentenceBean> sentence;

            public String getSection_name() {
                return section_name;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            /**
             * One line: the text and its audio, and the pupil's reading of it (recording, score,
             * per-word scores and the engine's raw answer).
             */
            public static class SentenceBean {
                private String astring;
                private String sound_eng_url;
                private String sound;
                private String token_id;
                /**
                 * The line score is a String, while each word's score is an int. Parse this one
                 * before comparing the two.
                 */
                private String score;
                private String quality;
                /**
                 * A missing wordScore reads as 0, so an unscored word cannot be told from a zero
                 * score.
                 */
                private List<WordsBean> words;

                public String getAstring() {
                    return astring;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }

                public String getSound() {
                    return sound;
                }

                public String getToken_id() {
                    return token_id;
                }

                public String getScore() {
                    return score;
                }

                public String getQuality() {
                    return quality;
                }

                public List<WordsBean> getWords() {
                    return words;
                }

                /**
                 * The line coloured by the pupil's scores; made by the screen.
                 */
                private transient Spanned spannableString;

                /**
                 * Transient, so Gson skips it. Every parse leaves it null, and the screen must
                 * build it again.
                 */
                public Spanned getSpannableString() {
                    return spannableString;
                }

                public void setSpannableString(Spanned spannableString) {
                    this.spannableString = spannableString;
                }

                /**
                 * Whether the row's evaluation detail is open; set by the screen, not sent by the service.
                 */
                private transient boolean showEvalDetail;

                /**
                 * Because it is transient, a fresh parse resets it to false, that is, closed.
                 */
                public boolean isShowEvalDetail() {
                    return showEvalDetail;
                }

                public void setShowEvalDetail(boolean showEvalDetail) {
                    this.showEvalDetail = showEvalDetail;
                }

                /**
                 * One word of the line and its score.
                 */
                public static class WordsBean {
                    private String word;
                    private int wordScore;

                    public String getWord() {
                        return word;
                    }

                    public int getWordScore() {
                        return wordScore;
                    }

                }
            }
        }
    }
}
