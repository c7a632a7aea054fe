package com.danikula.videocache;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (an Android-only library): caches nothing
 * and hands each URL through, so the player streams from the source itself.
 */
public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }
}
