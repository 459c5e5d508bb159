/*
 * Shows a given view in a dialog and hides the title bar when the title is null or empty.
 * requestWindowFeature runs in the constructor before setContentView, which the platform requires.
 */
package com.xy.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

public class ViewDialog extends Dialog {
    public ViewDialog(Activity activity, boolean cancelable, View content, String title) {
        super(activity);
        if (TextUtils.isEmpty(title)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        setCancelable(cancelable);
        setContentView(content);
    }
}
