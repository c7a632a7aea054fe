package com.ixnevel.corelib.entity;

/**
 * The service's answer to a new avatar.
 */
public class UpdateUserAvatarEntity {
}
