// Stand-in (no registry serves CacheWebView): the cache settings.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

public class WebViewCacheInterceptor {
    public static class Builder {
        File cacheDir;
        boolean debug;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        /**
         * Ignored here, unlike CacheWebView, which limits its cache to this size.
         */
        public Builder setCacheSize(long cacheSize) {
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
