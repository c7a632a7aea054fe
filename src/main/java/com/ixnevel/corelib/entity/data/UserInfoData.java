package com.ixnevel.corelib.entity.data;

/**
 * The pupil's account as the service answers a change to it (name or mobile).
 */
public class UserInfoData {

    /**
     * Either field is null when the answer leaves it out.
     */
    public String truename;
    public String mobile;

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }
}
