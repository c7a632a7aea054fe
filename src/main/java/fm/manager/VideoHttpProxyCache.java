/*
 * A lazily created singleton that in turn lazily creates a single HttpProxyCacheServer. Both
 * getters are synchronized, so concurrent first calls still share one instance of each.
 */
package fm.manager;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the one local cache proxy the player streams videos through.
 */
public class VideoHttpProxyCache {
    private static VideoHttpProxyCache sInstance;
    private HttpProxyCacheServer mProxyCacheServer;

    public static synchronized VideoHttpProxyCache getInstance() {
        if (sInstance == null) {
            sInstance = new VideoHttpProxyCache();
        }
        return sInstance;
    }

    public synchronized HttpProxyCacheServer getProxyCacheServer() {
        if (mProxyCacheServer == null) {
            // Built on the first request, then kept, because nothing here ever resets it.
            mProxyCacheServer = new HttpProxyCacheServer();
        }
        return mProxyCacheServer;
    }
}
