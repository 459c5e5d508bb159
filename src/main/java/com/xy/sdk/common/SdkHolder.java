/*
 * Lazily creates one shared BaseSdkActivity by reflectively instantiating a named subclass; if
 * that fails, getInstance returns null and retries on the next call.
 */
package com.xy.sdk.common;

public class SdkHolder {

    private static BaseSdkActivity instance;

    public static BaseSdkActivity getInstance() {
        if (null == instance) {
            createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        try {
            instance = (BaseSdkActivity) Class.forName("com.xy.sdk.XYSdkActivity").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
    }
}
