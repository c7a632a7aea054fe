package com.ixnevel.corelib.entity.data;

/**
 * The pupil's account as the service answers a change to it.
 */
public class UserInfoData {
}
