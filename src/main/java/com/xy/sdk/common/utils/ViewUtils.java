/*
 * Keeps the navigation bar hidden. Whenever the system shows it again, the listener sets
 * hide-navigation with sticky immersive mode on the activity's decor view.
 */
package com.xy.sdk.common.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    public static void init(final Activity activity, View view) {
        view.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }
}
