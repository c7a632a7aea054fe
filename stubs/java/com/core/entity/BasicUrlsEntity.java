package com.core.entity;

/**
 * Stand-in for the speech-evaluation SDK's entry configuration: the evaluation service's
 * endpoints.
 */
public class BasicUrlsEntity {
    private final GingerEndpointsEntity gingerEndpoints;

    public BasicUrlsEntity(GingerEndpointsEntity gingerEndpoints) {
        this.gingerEndpoints = gingerEndpoints;
    }

    public GingerEndpointsEntity getGingerEndpoints() {
        return gingerEndpoints;
    }
}
