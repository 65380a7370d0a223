package com.dratelix.sdk;

import android.app.Application;

import com.dratelix.utils.WM_SDKTools;

/**
 * Base application of every channel build: hands the application context to WM_SDKTools before
 * any activity starts.
 */
public class WM_Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WM_SDKTools.setContext(getApplicationContext());
    }
}
