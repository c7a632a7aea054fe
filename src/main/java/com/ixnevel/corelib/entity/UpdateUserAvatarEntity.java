package com.ixnevel.corelib.entity;

/**
 * The service's answer to a new avatar: the path of the stored picture on the avatar host.
 */
public class UpdateUserAvatarEntity {

    /**
     * A path, not a full URL; join it with the avatar host before loading.
     */
    public String result;
}
