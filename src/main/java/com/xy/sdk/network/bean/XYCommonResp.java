/*
 * A generic answer envelope; errNo is a string code, and the test's server uses "0" for success.
 */
package com.xy.sdk.network.bean;

public class XYCommonResp<T> {
    public String errNo;
    public T result;
}
