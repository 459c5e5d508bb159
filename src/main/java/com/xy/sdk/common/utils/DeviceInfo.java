/*
 * Reads app and device facts: manifest meta-data values, the active network type and the carrier
 * name. init copies two of the meta-data values into XYConfig.
 */
package com.xy.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xy.sdk.common.bean.XYConfig;

public class DeviceInfo {
    /**
     * String.valueOf turns a key that is not present into the text "null", not a null reference. A
     * package that cannot be found is rethrown as an IllegalStateException.
     */
    private static String getMetaData(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "XY_APPID");
    }

    public static String getAid(Context context) {
        return getMetaData(context, "XY_AID");
    }

    public static String getNetType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not connected yet, gives "none". Any connected type
        // other than Wi-Fi, Ethernet included, counts as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getCarrier(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static void init(Activity activity) {
        XYConfig.bdVid = getMetaData(activity, "XY_BD_VID");
        XYConfig.designId = getMetaData(activity, "XY_DESIGN_ID");
    }
}
