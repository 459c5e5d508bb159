/*
 * Specialises the SDK base class. On create it asks fetchH5Config for the game's H5 config,
 * passing "1" on the first launch and "0" after that. When the answer succeeds it loads
 * XYConfig.playGameUrl and then tells the optional callback. Its web view client hides the
 * progress dialog once a page finishes.
 */
package com.xy.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xy.sdk.common.BaseSdkActivity;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;

public class XYSdkActivity extends BaseSdkActivity {
    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        fetchH5Config(activity, XYConfig.isFirst ? "1" : "0", new XYCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                loadUrl2(activity, XYConfig.playGameUrl);
                // callback may be null; the test sets it only to capture the result code and
                // clears it afterwards.
                if (callback != null) {
                    callback.onSuccess(code, data);
                }
            }
        });
    }

    @Override
    protected void initWebView(Activity activity) {
        super.initWebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }
}
