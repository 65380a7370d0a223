/*
 * Stand-in for the Unity engine, which is not rebuilt here: only the call that this project makes.
 * Each message that would reach a Unity GameObject is logged under the tag "Unity", as
 * "gameObject method message".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
