/*
 * Mirrors the v1 paper JSON for Gson, which fills the private fields by name, so each field name
 * has to match its JSON key exactly. There are no setters. The paper has two levels: data holds
 * one settings object and a list of pages, and each page is a list of items. Items keep media and
 * timing values as the strings the JSON carries. A key missing from the JSON leaves its field
 * null, or 0 for the int.
 */
package com.ixnevel.mockexam.entity.v1;

import java.util.List;

/**
 * A new-format (v1) paper as the service sends it: the paper's settings and its pages, each page
 * a list of items (titles, tips, original texts, questions) in the order the paper runs them.
 */
public class TestPaperV1Entity {

    /**
     * Only the data member is mapped; other top-level keys are ignored by Gson.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Snake-case names are the JSON keys themselves; renaming one gives no error, the field
         * just stays null.
         */
        private PaperDetailDataBean paper_detail_data;
        /**
         * The outer list is the pages and the inner list the items of one page, in the order the
         * JSON gives them.
         */
        private List<List<PaperPageListBean>> paper_page_list;

        public PaperDetailDataBean getPaper_detail_data() {
            return paper_detail_data;
        }

        public List<List<PaperPageListBean>> getPaper_page_list() {
            return paper_page_list;
        }

        /**
         * Paper-wide settings; only the id and the flow mode are mapped.
         */
        public static class PaperDetailDataBean {
            private String id;
            /**
             * "0": the paper plays and times itself; otherwise the pupil moves on by hand.
             */
            private String process_control;

            public String getId() {
                return id;
            }

            public String getProcess_control() {
                return process_control;
            }
        }

        /**
         * One item of a page, read only through its getters.
         */
        public static class PaperPageListBean {
            private String id;
            private String category;
            /**
             * What the item is: "14" a title, "1"/"4"... tips, "2"/"7"/"9" original texts, "3" a
             * question.
             */
            private String stitle_type;
            private String display;
            private String flag;
            private String flag_manually;
            private String flag_auto;
            private String title;
            private String qname;
            private String pic;
            private List<String> pic_arr;
            private String audio_url;
            private List<String> audio_arr;
            /**
             * audio_url and video_url are the fields gathered for prefetching; a null, empty or
             * "false" value is skipped there.
             */
            private String video_url;
            /**
             * The only int field, so a missing key reads as 0 rather than null.
             */
            private int is_audio;
            /**
             * The steps the item runs, in order: "wait_time", "play_time", "answer_time".
             */
            private List<String> order_time;
            /**
             * Counts and times stay unparsed strings here, so a reader has to convert them and
             * allow for null on a missing key.
             */
            private String playtime;
            private String playnumber;
            private String wait_time;
            private String answer_time;
            /**
             * The options of a choice item, in JSON order; null when the key is absent.
             */
            private List<SelectedBean> selected;
            /**
             * Kept raw; the list fields below come from their own JSON keys and are not derived
             * from these strings.
             */
            private String engine_param;
            private String engine_text;
            /**
             * engineTextStr and engineTextArr are camel-case keys, matched by Gson exactly as
             * written.
             */
            private List<String> engineTextStr;
            private List<List<String>> engineTextArr;
            private List<String> skey_point_arr;
            private List<String> un_skey_point_arr;
            private String area_name;
            /**
             * Named exactly as its JSON key, so renaming it leaves it null.
             */
            private String rate_scrale;

            public String getId() {
                return id;
            }

            public String getCategory() {
                return category;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public String getDisplay() {
                return display;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlag_manually() {
                return flag_manually;
            }

            public String getFlag_auto() {
                return flag_auto;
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

            public List<String> getPic_arr() {
                return pic_arr;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public List<String> getAudio_arr() {
                return audio_arr;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getIs_audio() {
                return is_audio;
            }

            public List<String> getOrder_time() {
                return order_time;
            }

            public String getPlaytime() {
                return playtime;
            }

            public String getPlaynumber() {
                return playnumber;
            }

            public String getWait_time() {
                return wait_time;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public List<SelectedBean> getSelected() {
                return selected;
            }

            public String getEngine_param() {
                return engine_param;
            }

            public String getEngine_text() {
                return engine_text;
            }

            public List<String> getEngineTextStr() {
                return engineTextStr;
            }

            public List<List<String>> getEngineTextArr() {
                return engineTextArr;
            }

            public List<String> getSkey_point_arr() {
                return skey_point_arr;
            }

            public List<String> getUn_skey_point_arr() {
                return un_skey_point_arr;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getRate_scrale() {
                return rate_scrale;
            }

            /**
             * One option of a choice question.
             */
            public static class SelectedBean {
                /**
                 * The option's fields map the same way by name, each null when its key is absent.
                 */
                private String flag;
                private String pic;
                private String audio_url;
                private String title;

                public String getFlag() {
                    return flag;
                }

                public String getPic() {
                    return pic;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
