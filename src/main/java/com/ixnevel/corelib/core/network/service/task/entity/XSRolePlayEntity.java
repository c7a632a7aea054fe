package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * A role-play item to do.
 */
public class XSRolePlayEntity {

    /**
     * Parses a role play's content as the task or the practice hands it on.
     */
    public static XSRolePlayEntity objectFromData(String str) {
        // Makes a new Gson on every call. Null or empty input returns null, and malformed JSON
        // throws JsonSyntaxException, so callers must handle both.
        return new Gson().fromJson(str, XSRolePlayEntity.class);
    }

    /**
     * Category is a String here, so compare it with equals.
     */
    private String category;
    private List<ContentBean> content;

    public String getCategory() {
        return category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One dialogue of the role play.
     */
    public static class ContentBean {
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
             * One line of the scene: who says it, the text, the text scored against and its
             * audio.
             */
            public static class SentenceBean {
                private String id;
                private String role;
                private String astring;
                private String evaluation;
                private String sound_eng_url;

                public String getId() {
                    return id;
                }

                public String getRole() {
                    return role;
                }

                public String getAstring() {
                    return astring;
                }

                public String getEvaluation() {
                    return evaluation;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }

            }
        }
    }
}
