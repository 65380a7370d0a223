/*
 * Checks WM_NotchInScreen, BuildProperties, WMStringUtils and WM_SDKMacTools in the launched app.
 * Between assertions, the device is changed through Robolectric's shadows of system properties,
 * package manager features and global settings. Each test gets a fresh activity from
 * LaunchedApp.start(), and within a test each assertion builds on the overrides made before it.
 */
package com.dratelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortaren.anfan.LaunchedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WM_NotchInScreen and the small helpers beside it, with Robolectric's shadows playing the device.
 */
@RunWith(RobolectricTestRunner.class)
public class WMNotchInScreenTest {
    /**
     * The package manager feature that the tests switch on to show an OPPO notch.
     */
    private static final String OPPO_NOTCH = "com.oppo.feature.screen.heteromorphism";
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = LaunchedApp.start();
    }

    @Test
    public void notchProbes() {
        assertFalse(WM_NotchInScreen.isNotch(activity));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // Setting ro.miui.notch to "1" is enough on its own to make isNotch true.
        assertTrue(WM_NotchInScreen.isNotch(activity));
        ShadowSystemProperties.override("ro.miui.notch", "0");
        // With the MIUI property back at "0", the OPPO feature alone still gives true, so either
        // source is enough.
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_NOTCH, true);
        assertTrue(WM_NotchInScreen.isNotch(activity));

        assertFalse(WM_NotchInScreen.isNotch_XIAOMIEnabled(activity));
        // Setting force_black to 1 in the global settings is what turns the Xiaomi check on.
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertTrue(WM_NotchInScreen.isNotch_XIAOMIEnabled(activity));
        assertTrue(WM_NotchInScreen.isNotchSupportVersion() && WM_NotchInScreen.isNotchAndroidP());
    }

    @Test
    public void fullScreenLayoutDrawsBehindATransparentStatusBar() {
        Window window = activity.getWindow();
        WM_NotchInScreen.setFullScreenWindowLayout(activity, window);
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Masking with the two flags keeps any other visibility bits from failing the check.
        assertEquals(layout, window.getDecorView().getSystemUiVisibility() & layout);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    }

    @Test
    public void notchFitSizeIsTheStatusBarOnAnOppoWithNotch() {
        // The result is "0,0" with no notch, and still "0,0" when only the OPPO ROM property is
        // set; only the property plus the feature gives "0,<status bar height>".
        assertEquals("0,0", WM_NotchInScreen.getNotchFitSize(activity));
        ShadowSystemProperties.override("ro.build.version.opporom", "V13");
        assertEquals("0,0", WM_NotchInScreen.getNotchFitSize(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_NOTCH, true);
        assertEquals("0," + WM_SystemUtil.getStatus_bar_height(activity), WM_NotchInScreen.getNotchFitSize(activity));
    }

    @Test
    public void buildPropertiesReadSystemProperties() throws Exception {
        BuildProperties properties = BuildProperties.getInstance();
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_12");
        // A key whose value is empty counts as absent for containsKey.
        ShadowSystemProperties.override("ro.vivo.os.version", "");
        assertTrue(properties.containsKey("ro.build.version.emui"));
        assertFalse(properties.containsKey("ro.vivo.os.version"));
        assertEquals("EmotionUI_12", properties.getProperty("ro.build.version.emui"));
        // A missing key reads as "" with the one-argument call, and as the given default with the
        // two-argument call.
        assertEquals("", properties.getProperty("ro.missing"));
        assertEquals("none", properties.getProperty("ro.missing", "none"));
    }

    @Test
    public void urlStringAndDeviceId() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        assertEquals("", WMStringUtils.ToURLString(map));
        map.put("a", "1");
        map.put("b", null);
        // Entries keep the LinkedHashMap's insertion order and are joined by "&", and a null value
        // is written as the text "null".
        assertEquals("a=1&b=null", WMStringUtils.ToURLString(map));
        // Under Robolectric the device id comes back empty.
        assertEquals("", WM_SDKMacTools.getDeviceId(activity));
    }
}
