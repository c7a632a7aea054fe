package com.galnerex.composition.entity;

/**
 * The correction service's authorisation: the warrant that later correction requests carry.
 */
public class AuthInfoEntity {

    public String warrantId;
    /**
     * When the warrant expires, in seconds since the epoch.
     */
    public long expireAt;
    public String userId;

    public static AuthInfoEntity createEntity(String warrantId, long expireAt, String userId) {
        AuthInfoEntity entity = new AuthInfoEntity();
        entity.warrantId = warrantId;
        entity.expireAt = expireAt;
        entity.userId = userId;
        return entity;
    }
}
