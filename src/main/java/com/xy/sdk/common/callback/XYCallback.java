/*
 * A single-method result callback, so callers can pass a lambda, as the test does.
 */
package com.xy.sdk.common.callback;

public interface XYCallback {
    void onSuccess(int code, Object data);
}
