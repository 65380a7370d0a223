/*
 * getDeviceId ignores its context and always returns an empty string.
 */
package com.dratelix.utils;

import android.content.Context;

public class WM_SDKMacTools {
    public static synchronized String getDeviceId(Context context) {
        return "";
    }
}
