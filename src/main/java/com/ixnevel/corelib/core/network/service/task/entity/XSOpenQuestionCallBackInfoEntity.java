package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The pupil's saved answer to an open question.
 */
public class XSOpenQuestionCallBackInfoEntity {

    public AnswerResourceBean answer_resource;

    /**
     * The uploaded file: its type ("1" picture, "2" recording) and where the service keeps it.
     */
    public static class AnswerResourceBean {
        /**
         * The type is a String, compared against "1" and "2" as text. Any other value matches
         * neither.
         */
        public String type;
        public String url;
    }
}
