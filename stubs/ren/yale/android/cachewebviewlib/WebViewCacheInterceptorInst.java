// Stand-in (no registry serves CacheWebView): records the page and clears the cache folder.
package ren.yale.android.cachewebviewlib;

import android.util.Log;

import java.io.File;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor.Builder builder;
    private String url;
    private String userAgent;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        this.builder = builder;
        builder.cacheDir.mkdirs();
    }

    public void loadUrl(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
        if (builder.debug) {
            Log.d("CacheWebView", url + " " + userAgent);
        }
    }

    public void clearCache() {
        File[] files = builder.cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
