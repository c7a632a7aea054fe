package com.ixnevel.corelib.entity.dub;

/**
 * The token for uploading to a cloud storage.
 */
public class CloudStorageTokenEntity {

    public String requestId;
    public AssumedRoleUserEntity assumedRoleUser;
    /**
     * Null when the answer carries no credentials; check before uploading.
     */
    public CredentialsEntity credentials;
}
