/*
 * Extends the Unity player activity so that, once the base activity is created, the application
 * context is handed to WM_SDKTools. It also offers a static helper that logs a method and
 * parameter string and then forwards them to the Unity object SDKBack.
 */
package com.dratelix.unitysdk;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.dratelix.utils.WM_SDKTools;

public class WMUnityPlayerActivity extends UnityPlayerActivity {
    static String TAG = "wmhd.sdk.unity";

    public static void SendUnityMessage(String method, String params){
        Log.d(TAG, "\ufffd\u0635\ufffd\ufffd\ufffdUnity, method:"+method+" param:"+params);
        UnityPlayer.UnitySendMessage("SDKBack", method, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "WMUnityPlayerActivity onCreate");

        // The application context is passed rather than the activity itself; it lives as long as
        // the process.
        WM_SDKTools.setContext(getApplicationContext());
    }
}
