package com.ixnevel.h5.utils;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Addresses of the service's web pages: routes under the H5 URL of the app info, which ends in
 * "/#".
 */
public class H5PathUtils {

    /**
     * The homework page on its list of completed tasks of this type.
     */
    public static String h5Complete(int type) {
        // The H5 URL ends in "/#", so these are hash routes, e.g. "<h5
        // url>/#/homework/complete?type=2".
        return BuildConfigs.getInstance().getH5Url() + "/homework/complete?type=" + type;
    }

    public static String h5MemberCenter() {
        return BuildConfigs.getInstance().getH5Url() + "/memberCenter";
    }

    /**
     * The details of a mock exam's result, for papers of version 0.
     */
    public static String h5ExamDetails(String resultId) {
        // resultId is appended as it is, without URL encoding.
        return BuildConfigs.getInstance().getH5Url() + "/examDetails?result_id=" + resultId;
    }

    /**
     * The details of a mock exam's result, for papers of version 1.
     */
    public static String h5NewExamDetails(String resultId) {
        return BuildConfigs.getInstance().getH5Url() + "/newExamDetails?result_id=" + resultId;
    }
}
