/*
 * Holds process-wide settings as mutable static fields that the SDK fills and StatsReporter reads.
 * Strings start empty and flags false, so code that reads before the config arrives sees empty
 * values, never null.
 */
package com.xy.sdk.common.bean;

public class XYConfig {
    public static String h5ConfigUrl = "";
    public static String gameId = "", ginger = "", etype = "", pushPid = "", extraUa = "";
    public static boolean isPush, isTipNoti, isFirst, isLoadAssets, mustWebGL, isLandscape, isSimulator, isPCLogin;
    public static int scale, appVersion, sdkVersion;
    public static String appVersionName = "", sdkVersionName = "", appId = "", aid = "", packageName = "";
    public static String imei = "", mac = "", bdVid = "", designId = "", model = "", mfr = "", res = "", netType = "", release = "", carrier = "";
    public static String playGameUrl = "", payType = "", payUrl = "", vipLeft = "", vipRight = "", vipXLeft = "", vipXRight = "";
}
