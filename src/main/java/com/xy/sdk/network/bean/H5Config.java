/*
 * Fields of the result object in a config answer, filled by matching JSON names such as playUrl
 * and channelVersion.
 */
package com.xy.sdk.network.bean;

public class H5Config {
    public String playUrl;
    public String channelVersion;
    public String payType;
    public String payUrl;
    public String vipLeft;
    public String vipRight;
    public String vipXLeft;
    public String vipXRight;
}
