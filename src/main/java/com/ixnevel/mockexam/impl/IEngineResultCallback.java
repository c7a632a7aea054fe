package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * Hears the engine's scored answer for an evaluation this screen started.
 */
public interface IEngineResultCallback {

    /**
     * jsonObject is the engine's whole result; reading its fields is left to the caller.
     */
    void onResult(JSONObject jsonObject);
}
