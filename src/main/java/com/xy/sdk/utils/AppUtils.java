/*
 * Small app helpers: a random UUID as device id, version code and name from the package info, and
 * a network check built on DeviceInfo. It also keeps the foreground timestamp that StatsReporter
 * subtracts to get elapsed milliseconds.
 */
package com.xy.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xy.sdk.common.utils.DeviceInfo;

import java.util.UUID;

public class AppUtils {
    /**
     * Package-private so StatsReporter can read it. It stays 0 until onForeground runs, and until
     * then the reported ms is the full epoch time in milliseconds.
     */
    static long foregroundTime;

    public static String createDeviceId() {
        // The text of randomUUID is always 36 characters; the test checks that length on the
        // generated imei.
        return UUID.randomUUID().toString();
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return !DeviceInfo.getNetType(context).equals("none");
    }

    public static void onForeground() {
        foregroundTime = System.currentTimeMillis();
    }

    public static void onRestart(Activity activity) {
        StatsReporter.report(activity, "restart");
    }
}
