/*
 * Parses the evaluation service's entry configuration into a BasicUrlsEntity, with three outcomes:
 * text that is not JSON gives null, JSON without a ginger_endpoints object gives an entity built
 * with null, and otherwise every wss host is collected in its array order.
 */
package com.xs.utils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the evaluation service's entry configuration.
 */
public class JsonUtils {

    /**
     * {"ginger_endpoints":{"wss":["host",...]}}; null when the text is not JSON.
     */
    public static BasicUrlsEntity parseBasicJson(String json) {
        try {
            // The JSONObject constructor throws JSONException on malformed text, which the catch
            // below turns into the null result.
            JSONObject endpoints = new JSONObject(json).optJSONObject("ginger_endpoints");
            if (endpoints == null) {
                return new BasicUrlsEntity(null);
            }
            ArrayList<String> wss = new ArrayList<>();
            JSONArray hosts = endpoints.optJSONArray("wss");
            // A missing or non-array wss entry leaves the host list empty rather than null.
            for (int i = 0; hosts != null && i < hosts.length(); i++) {
                wss.add(hosts.optString(i));
            }
            return new BasicUrlsEntity(new GingerEndpointsEntity(wss));
        } catch (JSONException e) {
            LogUtil.w("JsonUtils", "not an entry configuration: " + json);
            return null;
        }
    }
}
