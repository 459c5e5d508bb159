/*
 * Drives GameActivity under Robolectric against a local HttpServer that answers /config and
 * records each query string. Tests change the answer through the errNo and channelVersion fields.
 * Each launch uses an Intent carrying gameId, isLoadAssets and h5ConfigUrl, then runs the main
 * looper until the request and the page load have happened. The SDK object is a shared singleton,
 * so setUp clears its web view and x5Inited flag, and tearDown resets skipX5 and stops the server.
 */
package com.xy.sdk.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.githang.androidcrash.AndroidCrash;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;
import com.xy.sdk.GameActivity;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.utils.PrefUtils;
import com.xy.sdk.common.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final BaseSdkActivity sdk = SdkHolder.getInstance();
    /**
     * A CopyOnWriteArrayList, because the server's handler thread adds entries while the test
     * thread reads them.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * volatile, because the server thread reads these on each request after the test thread has
     * changed them.
     */
    private volatile String errNo = "0";
    private volatile String channelVersion = "1";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        sdk.webView = null;
        sdk.x5Inited = false;
        // Port 0 lets the system choose a free port; baseUrl reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            // replaceAll keeps only the gameid value, so a query beginning gameid=g7&appid=...
            // gives a playUrl ending in /play/g7. A query with no gameid would append the whole
            // query instead.
            byte[] body = ("{\"errNo\":\"" + errNo + "\",\"result\":{\"playUrl\":\"" + baseUrl() + "/play/"
                    + query.replaceAll(".*gameid=([^&]*).*", "$1") + "\",\"channelVersion\":\"" + channelVersion + "\"}}").getBytes();
            // Passing the exact length sends the body with a Content-Length header rather than
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        sdk.skipX5 = false;
        server.stop(0);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private ActivityController<GameActivity> launch() throws Exception {
        // Reset because XYConfig is static and would still hold the previous test's URL, which the
        // checks compare against.
        XYConfig.playGameUrl = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("gameId", "g7")
                .putExtra("isLoadAssets", true)
                .putExtra("h5ConfigUrl", baseUrl() + "/config");
        // setup() runs create, start and resume, so GameActivity.onCreate and the SDK start here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // The request runs on a background thread, so this only waits until the server has
        // recorded a query.
        waitFor(() -> !queries.isEmpty());
        return controller;
    }

    private ActivityController<GameActivity> launchAndLoad() throws Exception {
        ActivityController<GameActivity> controller = launch();
        waitFor(() -> {
            // Moving the looper clock 200 ms per poll lets posted and delayed main-thread work
            // run, such as the config callback and the page load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Done only once the web view exists and has loaded exactly the play URL from the
            // config.
            return sdk.webView != null && XYConfig.playGameUrl.equals(sdk.webView.getUrl());
        });
        return controller;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), running the main looper between
     * checks, then asserts so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startLoadsTheGamePageFromTheConfig() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The phone permission and device id 860001 let the SDK send that id as equip, which the
        // query check below expects.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        // An array cell so the lambda can store the code; -1 means the callback never ran.
        int[] codes = {-1};
        sdk.setCallback((code, data) -> codes[0] = code);
        GameActivity activity = launchAndLoad().get();
        // Cleared so later tests on the shared singleton do not write into this array.
        sdk.setCallback(null);

        assertSame(sdk, SdkHolder.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AndroidCrash);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // The first query must carry gameid=g7, appid, is_send=1 for a first launch, equip=860001
        // and package=com.xy.sdk, in that order. The query itself is the failure message.
        assertTrue(queries.get(0), queries.get(0).matches("gameid=g7&appid=xy_appid&.*&is_send=1&equip=860001&.*&package=com.xy.sdk&.*"));
        assertEquals(baseUrl() + "/play/g7", XYConfig.playGameUrl);
        assertEquals(0, codes[0]);
        assertTrue(sdk.x5Inited);
        assertSame(activity.findViewById(ResourceUtils.getId(activity, "id", "ll_web")), sdk.webView.getParent());
        // The newest dialog is taken to be the progress shown while the page loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        android.webkit.WebView page = (android.webkit.WebView) sdk.webView.getView();
        // Robolectric loads no pages, so onPageFinished is called by hand through the shadow's
        // client, which should run hideProgress.
        shadowOf(page).getWebViewClient().onPageFinished(page, XYConfig.playGameUrl);
        assertFalse(progress.isShowing());
        // With isLoadAssets true, the assets should be copied under files/static; waitFor allows
        // for the copy finishing later.
        waitFor(() -> new File(activity.getFilesDir(), "static/index.html").exists());
    }

    @Test
    public void x5TimeoutLoadsThePageAfterElevenSeconds() throws Exception {
        // With the pre-init callback removed, the page can load only through the SDK's timeout.
        // The callback is restored in finally because the SDK object is shared.
        QbSdk.PreInitCallback x5Callback = sdk.preInitCallback;
        sdk.preInitCallback = null;
        try {
            launch();
            waitFor(() -> !XYConfig.playGameUrl.isEmpty());
            // At 10 simulated seconds there is still no web view; one more second passes the
            // 11-second mark and the page is loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(sdk.webView);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(XYConfig.playGameUrl, sdk.webView.getUrl());
        } finally {
            sdk.preInitCallback = x5Callback;
        }
    }

    @Test
    public void skipX5LoadsWithoutStartingX5() throws Exception {
        // tearDown resets skipX5 so that the other tests still start X5.
        sdk.skipX5 = true;
        launchAndLoad();
        assertFalse(sdk.x5Inited);
    }

    @Test
    public void failedConfigLeavesThePageAlone() throws Exception {
        // errNo "1" marks the config answer as failed.
        errNo = "1";
        launch();
        // A failure leaves nothing to wait on, so the background request gets 500 ms before the
        // main looper runs whatever it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", XYConfig.playGameUrl);
        assertNull(sdk.webView);
    }

    @Test
    public void newChannelVersionClearsTheWebCache() throws Exception {
        Activity activity = launchAndLoad().get();
        // createNewFile succeeds only if the CacheWebViewCache folder already exists, so the
        // assert also proves the cache folder was set up.
        File cached = new File(activity.getCacheDir(), "CacheWebViewCache/page.html");
        assertTrue(cached.createNewFile());
        // The next answer's version 2 differs from the stored 1. Waiting until 2 is stored makes
        // sure the handling has run before the file is checked.
        channelVersion = "2";
        sdk.fetchH5Config(activity, "0", (code, data) -> { });
        waitFor(() -> "2".equals(PrefUtils.getChannelVersion(activity)));
        assertFalse(cached.exists());
    }

    @Test
    public void secondLaunchReusesTheGeneratedImeiAndIsNoLongerFirst() throws Exception {
        launchAndLoad();
        String imei = XYConfig.imei;
        // 36 is the length of a UUID string, so the imei was generated rather than read from the
        // device.
        assertEquals(36, imei.length());
        queries.clear();
        launchAndLoad();
        assertEquals(imei, XYConfig.imei);
        // The second launch must send the stored id and is_send=0, because isFirst is now false.
        assertTrue(queries.get(0).contains("is_send=0&equip=" + imei + "&"));
    }

    @Test
    public void updateDialogAndLifecycle() throws Exception {
        ActivityController<GameActivity> controller = launchAndLoad();
        Activity activity = controller.get();
        // Lookups by name must give the same ids as the ResourceIds constants.
        assertEquals(ResourceIds.StringIds.app_name, ResourceUtils.getId(activity, "string", "app_name"));
        assertEquals(ResourceIds.StringIds.download_title, ResourceUtils.getId(activity, "string", "download_title"));
        assertEquals(ResourceIds.StringIds.download_dialog_content, ResourceUtils.getId(activity, "string", "download_dialog_content"));
        sdk.showUpdateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update dialog must not be cancelable.
        assertFalse(shadowOf(dialog).isCancelable());
        TextView title = dialog.findViewById(ResourceUtils.getId(activity, "id", "tv_title"));
        TextView content = dialog.findViewById(ResourceUtils.getId(activity, "id", "tv_content"));
        assertEquals(activity.getString(ResourceIds.StringIds.download_title), title.getText().toString());
        assertEquals(activity.getString(ResourceIds.StringIds.download_dialog_content), content.getText().toString());

        // Cleared first, so the check after the lifecycle pass proves that resume or restart sets
        // the flag again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Walks through pause, stop, restart and resume, then presses back. GameActivity forwards
        // these as onRestart and onBackPressed.
        controller.pause().stop().restart().resume().get().onBackPressed();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Restart and back are both expected in the XYSdk log with gameid=g7 and the current imei.
        String logs = ShadowLog.getLogsForTag("XYSdk").toString();
        assertTrue(logs.contains("restart gameid=g7 equip=" + XYConfig.imei + " ms="));
        assertTrue(logs.contains("back gameid=g7 equip=" + XYConfig.imei + " ms="));
    }
}
