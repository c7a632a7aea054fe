package com.galnerex.mrouter.callback;

/**
 * Told when the service refuses the signed-in pupil's token.
 */
public interface TokenInvalidCallback {
    /**
     * Set through BuildConfigs.setTokenInvalidCallback; that field is transient, so it is never
     * saved.
     */
    void tokenInvalid();
}
