/*
 * Tests WM_SystemUtil in the launched app, with Robolectric's shadows setting Build fields, system
 * properties, storage statistics, external storage state and the activity manager's memory class.
 * The qualifiers fix the screen at 360x640 dp at xhdpi, which is twice that size in pixels, giving
 * the 720x1280 expected below. Overrides made within a test stay in force for its later
 * assertions.
 */
package com.dratelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tortaren.anfan.LaunchedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * WM_SystemUtil as Unity's scripts call it, with Robolectric's shadows playing the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WMSystemUtilTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = LaunchedApp.start();
    }

    @Test
    public void realPhoneUnlessBuildOrPropertiesShowAnEmulator() {
        // Robolectric's default build shows no emulator sign.
        assertTrue(WM_SystemUtil.checkIsRealPhone(activity));

        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15/user");
        assertFalse(WM_SystemUtil.checkIsRealPhone(activity));
        // The log carries the found signs in their "label:value" form.
        assertTrue(LaunchedApp.logged("wmhd.sdk").toString().contains("fingerprint:generic/sdk_gphone"));

        // A non-generic fingerprint is set first, so only the qemu property is left to show the
        // emulator.
        ShadowBuild.setFingerprint("google/oriole/oriole:15/user");
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertFalse(WM_SystemUtil.checkIsRealPhone(activity));
        assertTrue(LaunchedApp.logged("wmhd.sdk").toString().contains("ro.kernel.qemu:1"));
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setModel("Pixel 6");
        assertEquals("Pixel 6", WM_SystemUtil.getPhoneModel());
        // 35 is the SDK level the runner uses here.
        assertEquals(35, WM_SystemUtil.getSdkVersion());
        // 360 dp × 2 gives 720 pixels, and 640 dp × 2 gives 1280 pixels.
        assertEquals("720x1280", WM_SystemUtil.getScreenDensity(activity));
        assertEquals("720x1280", WM_SystemUtil.getScreenDensity2(activity));
        assertEquals("0,0", WM_SystemUtil.getNotchSize(activity));
        assertTrue(WM_SystemUtil.getStatus_bar_height(activity) > 0);

        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
        // A memory class of 256 appears as a ":256 MB" line.
        assertTrue(WM_SystemUtil.getPhoneJVMMemory(activity).contains(":256 MB\n"));
    }

    @Test
    public void storageSpaceInMegabytes() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        // The expected figures match 4096-byte blocks truncated to whole megabytes: 1000000 blocks
        // are 3906.25 MB and 250000 free blocks are 976.56 MB. The 750000 used blocks are 2929.69
        // MB, so used space is taken from bytes rather than as 3906 − 976 = 2930.
        assertSpace(WM_SystemUtil.getPhoneSystemSpace(activity), "3906", "976", "2929");

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // By the same rule, 1000 blocks are 3.9 MB, shown as 3, and 500 blocks are 1.95 MB, shown
        // as 1.
        assertSpace(WM_SystemUtil.getPhoneSDCard(activity), "3", "1", "1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        String removed = WM_SystemUtil.getPhoneSDCard(activity);
        // With the card removed there are two lines, each ending in ":-1 MB".
        assertEquals(removed, 2, removed.split("\n").length);
        assertEquals(removed, 2, removed.split(":-1 MB", -1).length - 1);
    }

    private static void assertSpace(String space, String total, String available, String used) {
        // The lines come as total, available and used, in that order.
        String[] lines = space.split("\n");
        assertEquals(3, lines.length);
        assertTrue(space, lines[0].endsWith(":" + total + " MB"));
        assertTrue(space, lines[1].endsWith(":" + available + " MB"));
        assertTrue(space, lines[2].endsWith(":" + used + " MB"));
    }

    @Test
    public void systemNameByBrand() {
        // A brand with no mapping of its own, such as samsung, gives sys_other.
        String[][] brands = {{"HUAWEI", "sys_emui"}, {"Xiaomi", "sys_miui"}, {"vivo", "sys_vivo"},
                {"OPPO", "sys_oppo"}, {"samsung", "sys_other"}};
        for (String[] brand : brands) {
            ShadowBuild.setBrand(brand[0]);
            assertEquals(brand[0], brand[1], WM_SystemUtil.getSystemNameByBrand());
        }
    }

    @Test
    public void systemNameByProperties() {
        // With Robolectric's defaults the system is SYS_OTHER; after that, a manufacturer of "360"
        // or "Xiaomi" decides it.
        assertEquals(WM_SystemUtil.SYS_OTHER, WM_SystemUtil.getSystemName());
        ShadowBuild.setManufacturer("360");
        assertEquals(WM_SystemUtil.SYS_360, WM_SystemUtil.getSystemName());
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(WM_SystemUtil.SYS_MIUI, WM_SystemUtil.getSystemName());
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 9.2");
        // A display id naming Flyme wins over the Xiaomi manufacturer, and getMeizuFlymeOSFlag
        // returns that display id as it is.
        assertEquals(WM_SystemUtil.SYS_FLYME, WM_SystemUtil.getSystemName());
        assertEquals("Flyme 9.2", WM_SystemUtil.getMeizuFlymeOSFlag());

        // Each later property wins over the ones set before it, as the checks run from EMUI down.
        String[][] properties = {{"ro.flyme.published", WM_SystemUtil.SYS_FLYME},
                {"ro.vivo.os.version", WM_SystemUtil.SYS_VIVO}, {"ro.build.version.opporom", WM_SystemUtil.SYS_OPPO},
                {"ro.miui.ui.version.name", WM_SystemUtil.SYS_MIUI}, {"ro.build.version.emui", WM_SystemUtil.SYS_EMUI}};
        for (String[] property : properties) {
            // The value "1" is enough for a property to count.
            ShadowSystemProperties.override(property[0], "1");
            assertEquals(property[0], property[1], WM_SystemUtil.getSystemName());
        }
    }
}
