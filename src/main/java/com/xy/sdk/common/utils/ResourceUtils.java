/*
 * Looks up a resource id at runtime by type and name; getIdentifier returns 0 when nothing
 * matches.
 */
package com.xy.sdk.common.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
