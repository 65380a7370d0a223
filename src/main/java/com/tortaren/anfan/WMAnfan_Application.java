/*
 * Application subclass that runs the base setup, then initialises SDKPlugin with itself.
 */
package com.tortaren.anfan;

import com.shunwan.pay.SDKPlugin;
import com.dratelix.sdk.WM_Application;

public class WMAnfan_Application extends WM_Application
{
	@Override
	public void onCreate() {
		super.onCreate();
		SDKPlugin.init(this);
	}
}
