package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The answers to a choice or cloze task, with the pupil's.
 */
public class XSAnswerDetailEntity {
    /**
     * Unlike the int category of other task entities, this one is a String, so compare it with
     * equals, not ==.
     */
    private String category;
    private String qname;
    private String pic;
    private String explained;
    private List<AnswerBean> answer;
    /**
     * This outer answer holds only result. For a cloze or a reading, read each child's own
     * my_answer instead.
     */
    private MyAnswerBean my_answer;
    private List<AttributeBean> attribute;
    private List<Children> children;

    public String getCategory() {
        return category;
    }

    public String getQname() {
        return qname;
    }

    public String getPic() {
        return pic;
    }

    public String getExplained() {
        return explained;
    }

    /**
     * The getters hand back the parsed list itself, not a copy, so changing it changes this
     * entity.
     */
    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public MyAnswerBean getMy_answer() {
        return my_answer;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * One option of the question; is_ok "1" marks the correct one.
     */
    public static class AnswerBean {
        private String id;
        private String flag;
        private String title;
        private String pic;
        /**
         * Compare with "1".equals(getIs_ok()) so that a missing value reads as not correct.
         */
        private String is_ok;

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getIs_ok() {
            return is_ok;
        }

    }

    /**
     * The pupil's answer: the id of the option picked.
     */
    public static class MyAnswerBean {
        private String result;

        public String getResult() {
            return result;
        }

    }

    /**
     * A heading of the question, such as the angle it is asked from.
     */
    public static class AttributeBean {
        private String title;

        public String getTitle() {
            return title;
        }

    }

    /**
     * A sub-question (a blank of a cloze, a question of a reading).
     */
    public static class Children {
        private String qname;
        private String flag;
        private String explained;
        /**
         * This is Children.AnswerBean, which has a prompt, not the outer AnswerBean. The two types
         * share a name but are not interchangeable.
         */
        private List<AnswerBean> answer;
        /**
         * This is Children.MyAnswerBean, which adds score and answer_detail to the outer type's
         * result.
         */
        private MyAnswerBean my_answer;

        public String getQname() {
            return qname;
        }

        public String getFlag() {
            return flag;
        }

        public String getExplained() {
            return explained;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public MyAnswerBean getMy_answer() {
            return my_answer;
        }

        /**
         * One option of the sub-question; is_ok "1" marks the correct one, prompt is the hint of
         * a blank.
         */
        public static class AnswerBean {
            private String id;
            private String flag;
            private String title;
            private String pic;
            private String is_ok;
            private String prompt;

            public String getId() {
                return id;
            }

            public String getFlag() {
                return flag;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getIs_ok() {
                return is_ok;
            }

            public String getPrompt() {
                return prompt;
            }

        }

        /**
         * The pupil's answer: the option picked, or what was written in each blank.
         */
        public static class MyAnswerBean {
            private String result;
            /**
             * The score arrives as text. Parse it before any arithmetic, and expect null when the
             * key is absent.
             */
            private String score;
            private List<AnswerDetailBean> answer_detail;

            public String getResult() {
                return result;
            }

            public String getScore() {
                return score;
            }

            public List<AnswerDetailBean> getAnswer_detail() {
                return answer_detail;
            }

            /**
             * What the pupil wrote in a blank.
             */
            public static class AnswerDetailBean {
                private String mine;

                public String getMine() {
                    return mine;
                }

            }
        }
    }
}
