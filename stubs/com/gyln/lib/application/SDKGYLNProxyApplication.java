/*
 * Stand-in for the GYLN channel SDK (a channel's sign-in and billing SDK, not available here).
 * It lets the channel code run: it signs in at once and answers every payment unpaid.
 */
package com.gyln.lib.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class SDKGYLNProxyApplication {

    private static final String TAG = "SDKGYLNProxyApplication";

    private final Application application;

    public SDKGYLNProxyApplication(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext " + application + " " + base);
    }

    public void onCreate() {
        Log.d(TAG, "onCreate " + application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }
}
