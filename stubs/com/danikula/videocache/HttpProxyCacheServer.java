/*
 * Stand-in for videocache (com.danikula.videocache, not served by any registry): a proxy that would
 * cache videos while they play. Here the proxy URL is the video's own URL, which plays the same video
 * uncached.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    /** The URL to play for the given video URL. */
    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
