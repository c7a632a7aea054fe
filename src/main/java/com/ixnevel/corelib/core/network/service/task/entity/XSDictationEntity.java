/*
 * Holds the answers to a dictation item for reading only: the content holds the words, and each
 * word carries its text, its audio link and the pupil's answer. Every field is private and has a
 * getter but no setter.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The answers to a dictation item.
 */
public class XSDictationEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * The words dictated.
     */
    public static class ContentBean {
        /**
         * The words in the order the service lists them.
         */
        private List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        /**
         * A dictated word, its audio and the pupil's answer.
         */
        public static class WordBean {
            private String astring;
            private String sound_eng_url;
            /**
             * The pupil's answer to this word, kept apart from the word's own text and audio.
             */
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
             * What the pupil wrote and its score.
             */
            public static class AnswerBean {
                /**
                 * The result and the score stay strings here; nothing in this class parses the
                 * score into a number.
                 */
                private String result;
                private String score;

                public String getResult() {
                    return result;
                }

                public String getScore() {
                    return score;
                }

            }
        }
    }
}
