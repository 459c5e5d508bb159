/*
 * Hosts the game screen and forwards its lifecycle to the one SDK object from SdkHolder. onCreate
 * inflates the activity_game layout, initialises the SDK with the launch Intent's extras and then
 * passes on the create event. Resume, restart and back presses reach the SDK after the platform's
 * own handling.
 */
package com.xy.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.xy.sdk.common.BaseSdkActivity;
import com.xy.sdk.common.SdkHolder;
import com.xy.sdk.common.utils.ResourceUtils;

public class GameActivity extends Activity {
    private final BaseSdkActivity sdk = SdkHolder.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getId(this, "layout", "activity_game"));
        // getExtras() is null when the Intent carries no extras, so an empty Bundle keeps initSdk
        // from ever receiving null options.
        Bundle options = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        sdk.initSdk(getApplication(), options);
        sdk.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdk.onBackPressed(this);
    }
}
