/*
 * Writes one log line per event with the game id, the imei and the milliseconds since
 * AppUtils.foregroundTime, such as "back gameid=g7 equip=... ms=...".
 */
package com.xy.sdk.utils;

import android.content.Context;

import com.xy.sdk.common.bean.XYConfig;

public class StatsReporter {
    public static void report(Context context, String event) {
        Logger.log(event + " gameid=" + XYConfig.gameId + " equip=" + XYConfig.imei
                + " ms=" + (System.currentTimeMillis() - AppUtils.foregroundTime));
    }

    public static void onBackPressed() {
        report(null, "back");
    }
}
