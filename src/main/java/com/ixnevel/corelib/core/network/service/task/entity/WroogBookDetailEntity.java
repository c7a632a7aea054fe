package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * One question of the wrong-question book with its answers.
 */
public class WroogBookDetailEntity {

    /**
     * The question's rows, by part.
     */
    public List<List<QuantionBean>> question;

    /**
     * A missing key leaves this null, so check it before reaching paperAnswer.
     */
    public AnswerBean answer;

    /**
     * The sub-questions the pupil got wrong.
     */
    public List<ErrorListBean> errorList;

    /**
     * The correct answers of a grammar question.
     */
    public List<GrammarAnswerBean> grammarAnswer;

    /**
     * The reasons the pupil gave.
     */
    public List<ReasonBean> reason;

    /**
     * One row of a question: the original, the topic or a (sub-)question with its options; the
     * pupil's answer, the reason and whether it is wrong are filled in by the screen.
     */
    public static class QuantionBean {
        public String id;
        public String qId;
        public int category;
        public int stitleType;
        public int display;
        public String flag;
        public String qname;
        public String pic;
        public String audioUrl;
        public String videoUrl;
        public List<SelectedBean> selected;
        /**
         * The options of a grammar answer.
         */
        public List<SelectedBean> answer;
        /**
         * Sub-questions have the same shape as their parent, so the tree can nest to any depth and
         * is walked recursively.
         */
        public List<QuantionBean> children;
        public MyAnswerBean myAnswer;
        /**
         * These four fields are transient, so Gson neither reads nor writes them. Every parse
         * leaves them false or null, and they must be filled in again.
         */
        public transient boolean isError;
        public transient String reason;
        public transient String myAudioUrl;
        public transient String mySelectAnswer;

        /**
         * An option; is_ok "1" marks the correct one.
         */
        public static class SelectedBean {
            public String id;
            public String flag;
            public String title;
            public String pic;
            public String prompt;
            public String is_ok;

            /**
             * Null-safe: a missing is_ok, or any value other than "1" (such as "0" or "true"),
             * counts as not correct.
             */
            public boolean isCorrectAnswer() {
                return "1".equals(is_ok);
            }
        }

        /**
         * The pupil's answer: the option id picked or the text written.
         */
        public static class MyAnswerBean {
            public String result;
        }
    }

    /**
     * The pupil's answers in the paper.
     */
    public static class AnswerBean {
        public List<PaperAnswerBean> paperAnswer;

        /**
         * The answer to one question: what was picked or written, or the engine's raw answer to a
         * reading.
         */
        public static class PaperAnswerBean {
            public String contentId;
            public String result;
            public String quality;
            /**
             * Transient, so it is never parsed and starts null after every load.
             */
            public transient String myAudioUrl;
        }
    }

    /**
     * A wrong sub-question.
     */
    public static class ErrorListBean {
        /**
         * The field name is the JSON key Gson matches, so renaming it loses the value.
         */
        public String cotentId;
    }

    /**
     * The answer rows of a grammar question.
     */
    public static class GrammarAnswerBean {
        public List<QuantionBean> content;
    }

    /**
     * The reason the pupil gave for one question.
     */
    public static class ReasonBean {
        public String questionId;
        public String reason;
    }
}
