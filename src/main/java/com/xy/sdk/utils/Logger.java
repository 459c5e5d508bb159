/*
 * Writes debug messages under the "XYSdk" tag, which the test reads back from the log.
 */
package com.xy.sdk.utils;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("XYSdk", message);
    }
}
