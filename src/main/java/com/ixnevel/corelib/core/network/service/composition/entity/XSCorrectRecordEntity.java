package com.ixnevel.corelib.core.network.service.composition.entity;

import java.util.List;

/**
 * The pupil's composition correction records, and the edits of one composition.
 */
public class XSCorrectRecordEntity {

    /**
     * Either list is null, not empty, when its key is missing from the answer.
     */
    public List<CorrentRecord> correcting_record;
    public List<CorrentRecord> edit_record;

    /**
     * One record: body_text is what was submitted (the correction and the pupil's choices, as
     * JSON); the other fields are filled from it when the list is read.
     */
    public static class CorrentRecord {

        public String body_text;
        public CorrectResultEntity correctResultEntity;
        /**
         * The correction's JSON.
         */
        public String correctResult;
        public List<XSCorrectInfoEntity> infos;
        /**
         * The choices' JSON.
         */
        public String infoStr;

        /**
         * A correction as the service answered it: the request it answered and when.
         */
        public static class CorrectResultEntity {

            public Request request;
            /**
             * Kept as the service's text and not parsed into a time here.
             */
            public String ret_time;

            public static class Request {
                public String essay_content;
            }
        }
    }
}
