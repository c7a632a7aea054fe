package com.core.entity;

import java.util.ArrayList;

/**
 * Stand-in for the speech-evaluation SDK's endpoint list: the websocket hosts of the evaluation
 * service.
 */
public class GingerEndpointsEntity {
    private final ArrayList<String> wss;

    public GingerEndpointsEntity(ArrayList<String> wss) {
        this.wss = wss;
    }

    public ArrayList<String> getWss() {
        return wss;
    }
}
