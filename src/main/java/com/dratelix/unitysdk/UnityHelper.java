/*
 * Forwards a method name and a parameter string to the Unity object named SDKBack through
 * UnityPlayer.UnitySendMessage.
 */
package com.dratelix.unitysdk;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {
    public static void SendUnityMessage(String method, String params){
        UnityPlayer.UnitySendMessage("SDKBack", method, params);
    }
}
