/*
 * Base Unity host activity: onCreate stores the instance in mActivity and hands WM_SDKTools the
 * application context, while the static SendUnityMessage carries results back to Unity scripts.
 */
package com.dratelix.xxxenginesdk;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.dratelix.utils.WM_SDKTools;

public class WMXXXPlayerActivity extends Activity
{

	protected Activity mActivity;
	static String TAG = WMXXXPlayerActivity.class.getName();
    public static void SendUnityMessage(String method, String params)
    {
    	// Invokes the named method on the Unity object called SDKBack, with params as its single
    	// string argument.
    	UnityPlayer.UnitySendMessage("SDKBack",method, params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        WM_SDKTools.setContext(this.getApplicationContext());
    }
   
      
}
