/*
 * Stand-in for the Unity engine's activity, which is not rebuilt here: a plain Activity that
 * renders nothing.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
