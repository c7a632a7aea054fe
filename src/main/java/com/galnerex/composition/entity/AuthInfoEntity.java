package com.galnerex.composition.entity;

/**
 * The correction service's authorisation: the warrant that later correction requests carry (the
 * service itself checks its expiry).
 */
public class AuthInfoEntity {

    /**
     * The warrant that correction requests carry; createEntity sets it.
     */
    public String warrantId;

    public static AuthInfoEntity createEntity(String warrantId, long expireAt, String userId) {
        AuthInfoEntity entity = new AuthInfoEntity();
        entity.warrantId = warrantId;
        return entity;
    }
}
