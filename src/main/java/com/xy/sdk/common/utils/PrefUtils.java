/*
 * Stores SDK values in the private "xy_sdk" preferences file, opening it by name on every call.
 * Writes use apply, which updates memory at once and writes to disk later.
 */
package com.xy.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xy_sdk", Context.MODE_PRIVATE);
    }

    public static void saveImei(Context context, String imei) {
        prefs(context).edit().putString("imei", imei).apply();
    }

    public static String getImei(Context context) {
        return prefs(context).getString("imei", "");
    }

    public static void saveRequestTime(Context context, long time) {
        prefs(context).edit().putLong("requestTime", time).apply();
    }

    public static String getUid(Context context) {
        return prefs(context).getString("uid", "");
    }

    public static void saveChannelVersion(Context context, String channelVersion) {
        prefs(context).edit().putString("channelVersion", channelVersion).apply();
    }

    public static String getChannelVersion(Context context) {
        return prefs(context).getString("channelVersion", "");
    }

    public static boolean isTipNoti(Context context) {
        return prefs(context).getBoolean("isTipNoti", true);
    }

    public static boolean isFirst(Context context) {
        // Gives true only on the first call against this preferences file and then records false.
        // That is why the test sees is_send=1 on the first launch and is_send=0 on the second.
        boolean first = prefs(context).getBoolean("isFirst", true);
        prefs(context).edit().putBoolean("isFirst", false).apply();
        return first;
    }
}
