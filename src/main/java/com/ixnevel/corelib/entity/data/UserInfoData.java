package com.ixnevel.corelib.entity.data;

/**
 * The pupil's account as the service answers a change to it (name, mobile or class).
 */
public class UserInfoData {

    public String truename;
    public String mobile;
    public String class_id;
    public String class_name;
    public String school_id;
    public String school_name;

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }
}
