/*
 * Holds the details of a dubbing task for reading only. The pupil's dubbed file lies at the top
 * level, next to the content. The content leads to the video, and the video holds its subtitle
 * lines. Each line carries its own result and score, so a screen walks down content, then
 * video_info, then video_subtitle_list to show scores line by line.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The details of a dubbing task: the pupil's dubbed file and the video with its subtitles and
 * their scores.
 */
public class XSDubbingDetailEntity {

    private ContentBean content;
    /**
     * The pupil's dubbed file, kept apart from the video's own paths and audio.
     */
    private String dubbing_file_url;

    public ContentBean getContent() {
        return content;
    }

    public String getDubbing_file_url() {
        return dubbing_file_url;
    }

    /**
     * Only wraps the video info, so a reader goes through getContent() to reach the video.
     */
    public static class ContentBean {
        private VideoInfoBean video_info;

        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        /**
         * A nested type of its own, not the VideoInfoEntity that the score detail uses, so a
         * change to one does not reach the other.
         */
        public static class VideoInfoBean {
            private String id;
            private String video_key;
            private String title;
            private String duration;
            private String imgpath;
            private String org_path;
            private String audio_path;
            /**
             * One entry for each subtitle line, each with its own result and score.
             */
            private List<VideoSubtitleListBean> video_subtitle_list;

            public String getId() {
                return id;
            }

            public String getVideo_key() {
                return video_key;
            }

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }

            public String getImgpath() {
                return imgpath;
            }

            public String getOrg_path() {
                return org_path;
            }

            public String getAudio_path() {
                return audio_path;
            }

            public List<VideoSubtitleListBean> getVideo_subtitle_list() {
                return video_subtitle_list;
            }

            /**
             * One subtitle line with the pupil's result and score for it.
             */
            public static class VideoSubtitleListBean {
                private String vsubtitle_id;
                private String test_result;
                private String eng_text;
                private String ch_text;
                /**
                 * The begin and end times are strings, and no unit or format is checked here.
                 */
                private String begin_time;
                private String end_time;
                /**
                 * This line's score, as a string like the others, separate from any total score.
                 */
                private String score;

                public String getVsubtitle_id() {
                    return vsubtitle_id;
                }

                public String getTest_result() {
                    return test_result;
                }

                public String getEng_text() {
                    return eng_text;
                }

                public String getCh_text() {
                    return ch_text;
                }

                public String getBegin_time() {
                    return begin_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
