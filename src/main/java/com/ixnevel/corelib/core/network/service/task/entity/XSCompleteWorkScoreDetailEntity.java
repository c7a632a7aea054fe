package com.ixnevel.corelib.core.network.service.task.entity;

import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

import java.util.List;

/**
 * The scores of a finished task: the task with its total score and the teacher's memo, one entry
 * per category (question type) it held, and for a dubbing task the video.
 */
public class XSCompleteWorkScoreDetailEntity {

    private TaskBean task;
    private List<CategoryBean> category;
    /**
     * Left null when the service sends no video, so check it before use.
     */
    private VideoInfoEntity video_info;

    public TaskBean getTask() {
        return task;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public VideoInfoEntity getVideo_info() {
        return video_info;
    }

    /**
     * The finished task. redo 1 means the pupil may do it again; correct_status is the teacher's
     * correcting state of an open question (0 to be marked, 1 marked, 2 read); resultdateEnd 0
     * means the answers are not published yet, resultdate says when they will be.
     */
    public static class TaskBean {
        /**
         * An int here, while CategoryBean.category is a String. The two cannot be compared
         * directly.
         */
        private int category;
        private String score;
        /**
         * A missing key leaves 0, which reads as "to be marked".
         */
        private int correct_status;
        private String resultdate;
        /**
         * This is a String, so test for "not published yet" with "0".equals(...), not a numeric
         * comparison.
         */
        private String resultdateEnd;
        private String memo;
        /**
         * A missing key leaves 0, which means no redo is offered.
         */
        private int redo;

        public int getCategory() {
            return category;
        }

        public String getScore() {
            return score;
        }

        public int getCorrect_status() {
            return correct_status;
        }

        public String getResultdate() {
            return resultdate;
        }

        public String getResultdateEnd() {
            return resultdateEnd;
        }

        public String getMemo() {
            return memo;
        }

        public int getRedo() {
            return redo;
        }
    }

    /**
     * One question type of the task; state 1 means the pupil answered it.
     */
    public static class CategoryBean {
        private String task_id;
        private String category;
        private String name;
        private String score;
        /**
         * Test with "1".equals(getState()). Null or any other value means not answered.
         */
        private String state;
        private int correct_status;
        private String resultdate;
        private String resultdateEnd;

        public String getTask_id() {
            return task_id;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getState() {
            return state;
        }

        public int getCorrect_status() {
            return correct_status;
        }

        /**
         * The setters for correct_status and the two result dates are the only way to change a
         * category after parsing. Every other field stays as sent.
         */
        public void setCorrect_status(int correct_status) {
            this.correct_status = correct_status;
        }

        public String getResultdate() {
            return resultdate;
        }

        public void setResultdate(String resultdate) {
            this.resultdate = resultdate;
        }

        public String getResultdateEnd() {
            return resultdateEnd;
        }

        public void setResultdateEnd(String resultdateEnd) {
            this.resultdateEnd = resultdateEnd;
        }
    }
}
