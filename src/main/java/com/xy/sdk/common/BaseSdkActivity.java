/*
 * Drives a hosting activity's web page, with the activity forwarding its lifecycle callbacks here
 * and passing itself in. initSdk prepares app-wide services, including the web cache interceptor
 * that loadUrl2 uses. onCreate must run before any page load, because it builds the progress HUD,
 * finds the web container and fills the static XYConfig from launch extras and device data.
 * loadUrl2 holds the page until the X5 core is ready or a timeout ends, then lazily creates the
 * WebView and loads the URL. fetchH5Config sends XYConfig fields to the config URL and copies the
 * reply back into XYConfig.
 */
package com.xy.sdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.androidcrash.AndroidCrash;
import com.githang.androidcrash.reporter.mailreporter.CrashEmailReporter;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.utils.AppUtils;
import com.xy.sdk.utils.Logger;
import com.xy.sdk.utils.StatsReporter;
import com.xy.sdk.common.dialog.ViewDialog;
import com.xy.sdk.common.utils.DeviceInfo;
import com.xy.sdk.common.utils.MacAddressUtils;
import com.xy.sdk.common.utils.PrefUtils;
import com.xy.sdk.common.utils.ResourceUtils;
import com.xy.sdk.common.utils.ViewUtils;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.assets.AssetLoader;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.network.bean.H5Config;
import com.xy.sdk.network.bean.XYCommonResp;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public abstract class BaseSdkActivity {
    protected ImageView imageView;
    /**
     * Null until the first loadUrl2 call that gets past the X5 wait, and reused after that;
     * fetchH5Config clears caches only when it exists.
     */
    protected WebView webView;

    /**
     * Set true by preInitCallback or by the timeout's onFinish; once true, loadUrl2 no longer
     * waits.
     */
    protected boolean x5Inited = false;
    //控制是否不使用X5内核
    public boolean skipX5 = false;
    public boolean notifyFinish = false;
    //X5内核未初始化好时，页面的timeout时长。如果这么长时间后还没到X5初始化完成的回调，则直接继续加载页面
    protected int x5InitTimeoutMs = 11000;

    /**
     * progressHud is created in onCreate, so calling this before onCreate throws a
     * NullPointerException.
     */
    public void showProgress() {
        progressHud.show();
    }

    /**
     * Empty hook for subclasses to override, like the other empty lifecycle methods below.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public XYCallback callback = null;
    /**
     * Non-null only while loadUrl2 is waiting for X5; preInitCallback uses this to tell whether a
     * page load is still pending.
     */
    private CountDownTimer timeoutTimer;

    /**
     * Falls back to a generated id when the device id is missing, or when reading it throws. It
     * then persists whichever id it used, so later initDeviceInfo calls read it from prefs and
     * skip this method.
     */
    @SuppressLint("MissingPermission")
    private void initImei(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            XYConfig.imei = telephonyManager != null ? telephonyManager.getDeviceId() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The literal text "null" is treated as missing, just like null or an empty string.
        if (TextUtils.isEmpty(XYConfig.imei) || XYConfig.imei.equals("null")) {
            XYConfig.imei = AppUtils.createDeviceId();
        }
        Logger.log(XYConfig.imei);
        PrefUtils.saveImei(activity, XYConfig.imei);
    }

    /**
     * Waits only when X5 is not ready, not skipped, and QbSdk.canLoadX5 reports false. Otherwise
     * it creates the WebView if needed and loads the URL.
     */
    public void loadUrl2(final Activity activity, final String url) {
        showProgress();
        progressHud.setLabel("");
        if (!x5Inited
                && !skipX5
                && !QbSdk.canLoadX5(activity)) {
            Logger.log("");
            StatsReporter.report(activity, "");
            QbSdk.initX5Environment(activity, preInitCallback);

            // Counts down x5InitTimeoutMs in 1000 ms steps as a fallback in case the init callback
            // never arrives. With 11000, the label shows 10, 9, ... because integer division turns
            // 10999 ms into 10.
            timeoutTimer = new CountDownTimer(x5InitTimeoutMs, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    progressHud.setLabel("" + millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    Logger.log("");
                    // Setting the flag before re-entering makes the nested loadUrl2 skip the wait
                    // branch and load the page.
                    x5Inited = true;
                    loadUrl2(activity, url);
                    // Cleared after the load, so a late preInitCallback finds no timer and does
                    // not load the page a second time.
                    timeoutTimer = null;
                }
            };
            timeoutTimer.start();
            // The page load is deferred to the timer's onFinish or to preInitCallback.
            return;
        }

        // The WebView is created once; later calls only load a new URL into it.
        if (webView == null) {
            Logger.log("");
            Logger.log("" + x5Inited);
            Logger.log("" + skipX5);
            initWebView(activity);
        }
        Logger.log("" + url);
        webView.loadUrl(url);
        // Passes the WebView's user agent, which includes the suffix added in initWebView, so
        // interceptor requests carry the same identity.
        WebViewCacheInterceptorInst.getInstance().loadUrl(url, webView.getSettings().getUserAgentString());
    }


    /**
     * Receives the X5 init result and lets a pending page load proceed at once, instead of waiting
     * for the timeout.
     */
    protected QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            Logger.log("" + isX5Core);
            x5Inited = true;
            if (timeoutTimer != null) {
                // Cancelling stops further ticks and the scheduled finish. Calling onFinish
                // directly then runs the same continuation exactly once: set the flag, load the
                // page and clear the timer.
                timeoutTimer.cancel();
                timeoutTimer.onFinish();
            }
        }

        @Override
        public void onCoreInitFinished() {
            Logger.log("");
        }
    };


    /**
     * Records the request time, then sends device and app fields from XYConfig as query
     * parameters. The callback argument shadows the callback field. It is invoked only when errNo
     * is "0"; any other reply gets no call from here.
     */
    protected void fetchH5Config(final Activity activity, String isSend, final XYCallback callback) {
        PrefUtils.saveRequestTime(activity, System.currentTimeMillis());
        PrefUtils.saveRequestTime(activity, System.currentTimeMillis());

        Soul.loopGet(XYConfig.h5ConfigUrl)
                .params("gameid", XYConfig.gameId)
                .params("appid", XYConfig.appId)
                .params("", XYConfig.aid)
                .params("xy_version", "" + XYConfig.appVersion)
                .params("etype", XYConfig.etype)
                .params("is_send", isSend)
                .params("equip", XYConfig.imei)
                .params("macaddr", XYConfig.mac)
                .params("package", activity.getPackageName())
                .params("", XYConfig.bdVid)
                .params("design_id", XYConfig.designId)
                .params("uid", PrefUtils.getUid(activity))
                .params("model", XYConfig.model)
                .params("", XYConfig.mfr)
                .params("res", XYConfig.res)
                .params("nettype", XYConfig.netType)
                .params("release", XYConfig.release)
                .execute(new JsonCallback<XYCommonResp<H5Config>>(new TypeToken<XYCommonResp<H5Config>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<H5Config>> response) {
                        // result is read before errNo is checked; errNo is compared as the string
                        // "0".
                        H5Config result = response.body().result;
                        if (response.body().errNo.equals("0")) {
                            XYConfig.playGameUrl = result.playUrl;
                            // A changed channel version clears both the WebView cache and the
                            // interceptor cache. The new version is saved only when the WebView
                            // exists, so with no WebView the check repeats on the next fetch.
                            if (!PrefUtils.getChannelVersion(activity).equals(result.channelVersion)) {
                                if (webView != null) {
                                    webView.clearCache(true);
                                    WebViewCacheInterceptorInst.getInstance().clearCache();
                                    PrefUtils.saveChannelVersion(activity, result.channelVersion);
                                }
                            }
                            XYConfig.payType = result.payType;
                            XYConfig.payUrl = result.payUrl;
                            XYConfig.vipLeft = result.vipLeft;
                            XYConfig.vipRight = result.vipRight;
                            XYConfig.vipXLeft = result.vipXLeft;
                            XYConfig.vipXRight = result.vipXRight;
                            callback.onSuccess(0, null);
                        }
                    }
                });
    }

    /**
     * Reads the launch options from the bundle and collects device info into XYConfig.
     *
     * @param activity
     * @param bundle launch options
     */
    protected void initDeviceInfo(Activity activity, Bundle bundle) {
        XYConfig.isTipNoti = PrefUtils.isTipNoti(activity);
        XYConfig.isFirst = PrefUtils.isFirst(activity);
        // getInt returns 0 when "scale" is absent, as with the empty Bundle onCreate passes when
        // there are no extras.
        XYConfig.scale = bundle.getInt("scale");
        XYConfig.ginger = bundle.getString("ginger", "");
        XYConfig.etype = bundle.getString("etype", "");
        XYConfig.pushPid = bundle.getString("pushPid", "");
        XYConfig.isLoadAssets = bundle.getBoolean("isLoadAssets", false);
        XYConfig.mustWebGL = bundle.getBoolean("mustWebGL", false);
        XYConfig.isLandscape = bundle.getBoolean("isLandscape", false);
        XYConfig.isSimulator = bundle.getBoolean("isSimulator", false);
        XYConfig.isPCLogin = bundle.getBoolean("isPCLogin", false);
        XYConfig.extraUa = bundle.getString("extraUa", "");
        XYConfig.gameId = bundle.getString("gameId", "");
        XYConfig.h5ConfigUrl = bundle.getString("h5ConfigUrl", "");

        XYConfig.release = Build.VERSION.RELEASE;
        XYConfig.appVersion = AppUtils.getVersionCode(activity);
        XYConfig.appVersionName = AppUtils.getVersionName(activity);
        XYConfig.sdkVersion = 1;
        XYConfig.sdkVersionName = "1.0";
        XYConfig.appId = DeviceInfo.getAppId(activity);
        XYConfig.aid = DeviceInfo.getAid(activity);
        XYConfig.packageName = activity.getPackageName();
        XYConfig.model = Build.MODEL;
        XYConfig.mfr = Build.MANUFACTURER;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored as width*height in pixels, for example "1080*1920".
        XYConfig.res = dm.widthPixels + "*" + dm.heightPixels;
        XYConfig.netType = DeviceInfo.getNetType(activity);
        XYConfig.carrier = DeviceInfo.getCarrier(activity);
        XYConfig.mac = MacAddressUtils.getMacAddress(activity);
        DeviceInfo.init(activity);
        // The stored id is preferred; initImei runs only when prefs hold none.
        XYConfig.imei = PrefUtils.getImei(activity);
        if (TextUtils.isEmpty(XYConfig.imei)) {
            initImei(activity);
        }
    }

    private KProgressHUD progressHud;

    /**
     * Resolved by name from the activity's layout in onCreate; it holds the single WebView.
     */
    private LinearLayout webContainer;

    protected void initWebView(Activity activity) {
        // Clearing first keeps exactly one WebView in the container.
        webContainer.removeAllViews();
        webView = new WebView(activity);
        webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = webView.getSettings();
        // Appends version, app id and extraUa to the default user agent; this string is later
        // passed to the cache interceptor.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + ";version" + XYConfig.appVersion + ";xy_appid=" + XYConfig.appId + XYConfig.extraUa);
        webSetting.setTextZoom(100);
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        // When offline, cached pages are used even if stale, and the network is tried only when
        // there is no cache entry.
        if (AppUtils.isNetworkAvailable(activity)) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        // 8388608 bytes is 8 * 1024 * 1024, or 8 MiB.
        webSetting.setAppCacheMaxSize(8388608L);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAppCachePath(activity.getFilesDir().getAbsolutePath());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Only exact high, medium or low densities set a default zoom; other densities, such as
        // 320 dpi, keep the library default.
        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // This later call replaces the files-dir path set above, so the app cache path ends up in
        // the cache directory.
        String cacheDirPath = activity.getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(cacheDirPath);

        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Layout, view ids and strings are looked up by resource name through ResourceUtils. The
     * message scrolls so that long text fits.
     */
    protected void showUpdateDialog(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(ResourceUtils.getId(activity, "layout", "show_update_app"), null);
        TextView tvTitle = view.findViewById(ResourceUtils.getId(activity, "id", "tv_title"));
        tvTitle.setText(activity.getString(ResourceUtils.getId(activity, "string", "download_title")));

        TextView tvMessage = view.findViewById(ResourceUtils.getId(activity, "id", "tv_content"));
        tvMessage.setText(activity.getString(ResourceUtils.getId(activity, "string", "download_dialog_content")));
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        ViewDialog dialog = new ViewDialog(activity, false, view, "");
        dialog.show();
    }

    public void onRestart(Activity activity, Intent intent) {

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    /**
     * Application-level setup, run before any activity loads a page, because it initializes the
     * cache interceptor that loadUrl2 uses.
     */
    public void initSdk(Application application, Bundle bundle) {
        XYConfig.isPush = bundle.getBoolean("isPush", false);
        CrashEmailReporter reporter = new CrashEmailReporter(application);

        reporter.setReceiver("");
        reporter.setSender("");
        reporter.setSendPassword("");
        reporter.setSMTPHost("");
        reporter.setPort("465");
        AndroidCrash.getInstance()
                    .setCrashReporter(reporter)
                    .init(application);

        Soul.litBonfire(application, false);

        // Assets load on a separate thread so initSdk returns without waiting; they go to the same
        // "static" directory the interceptor is given below.
        if (bundle.getBoolean("isLoadAssets", false)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    AssetLoader.getInstance().init(application).load("static");
                }
            }.start();
        }

        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(application);
        // 1024 * 1024 * 1000 is 1,048,576,000 bytes, which still fits in an int.
        builder.setCacheSize(1024 * 1024 * 1000)
               .setAssetsDir("static")
               .setDebug(false);
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    public void setCallback(XYCallback callback) {
        this.callback = callback;
    }

    public void hideProgress() {
        progressHud.dismiss();
    }

    /**
     * The activity must already have set its content view, or the ll_web lookup returns null and
     * initWebView fails later.
     */
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View decorView = activity.getWindow().getDecorView();
        // Hides the navigation bar; immersive sticky lets a swipe show it briefly, and it then
        // hides again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        ViewUtils.init(activity, activity.findViewById(android.R.id.content));
        AppUtils.onForeground();

        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("")
                .setCancellable(false)
                .setDimAmount(0.5f);

        webContainer = activity.findViewById(ResourceUtils.getId(activity, "id", "ll_web"));

        imageView = activity.findViewById(ResourceUtils.getId(activity, "", ""));

        Bundle options = activity.getIntent().getExtras();
        // With no extras, an empty Bundle makes every launch option take its default value.
        initDeviceInfo(activity, options != null ? options : new Bundle());
    }

    public void onUserInteraction(Activity activity) {

    }

    public void onPostResume(Activity activity) {

    }

    public void onDispatchTouch(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onBackPressed(Activity activity) {
        StatsReporter.onBackPressed();
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {
        AppUtils.onRestart(activity);
    }

    public void onStart(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    /**
     * The keep-screen-on flag and the foreground notice are applied again on every resume.
     */
    public void onResume(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.onForeground();
    }

    public void onStop(Activity activity) {

    }

    public void onPostCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
