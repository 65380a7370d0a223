/*
 * Tests WM_SDKTools against the app as started from its manifest. Meta-data, name and version come
 * from the manifest, while activity meta-data and battery state are planted through Robolectric.
 * The package listing and the notification are read back from the log and from the shadow
 * notification manager. Each test starts with a fresh launched activity.
 */
package com.dratelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import com.tortaren.anfan.LaunchedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WM_SDKTools as Unity's scripts call it, in the app as it starts from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class WMSDKToolsTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = LaunchedApp.start();
    }

    @Test
    public void appFactsComeFromTheManifest() {
        assertEquals("anfan", WM_SDKTools.getAppMetaData("channel"));
        assertEquals("anfan", WM_SDKTools.getAppMetaData(activity, "channel", "none"));
        assertEquals("none", WM_SDKTools.getAppMetaData(activity, "missing", "none"));
        // The kind "app" reads the application's meta-data, while "other" gives an empty string.
        assertEquals("anfan", WM_SDKTools.getMetaData(activity, "app", "channel"));
        assertEquals("", WM_SDKTools.getMetaData(activity, "other", "channel"));
        assertEquals("Anfan", WM_SDKTools.getAppName(activity));
        assertEquals("com.tortaren.anfan", WM_SDKTools.getPackageName(activity));
        assertEquals("1.0", WM_SDKTools.getVersionName(activity));
        assertEquals(1, WM_SDKTools.getVersionCode(activity));
    }

    @Test
    public void activityMetaDataIsReadFromTheCallingActivity() throws Exception {
        // Plants meta-data in the shadow package manager's record of the running activity, which
        // getMetaData then reads with the kind "act".
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        info.metaData = new Bundle();
        info.metaData.putString("screen", "game");
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
        assertEquals("game", WM_SDKTools.getMetaData(activity, "act", "screen"));
    }

    private String batteryInfo(int level, int scale) {
        // The broadcast is sent sticky so that it stays available to a later read, and each call
        // replaces the previous battery state.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        return WM_SDKTools.getBatteryInfo(activity);
    }

    @Test
    public void batteryInfoIsPercentScaleAndStatusOrEmptyWhenDrained() {
        // A level of 128 out of 255 is about 50.2 percent, shown as 50; then come the scale 255
        // and BATTERY_STATUS_CHARGING, which is 2.
        assertEquals("50|255|2", batteryInfo(128, 255));
        // A level of 0 gives an empty string.
        assertEquals("", batteryInfo(0, 100));
    }

    @Test
    public void installedPackagesAreLoggedAndNotificationIsPosted() {
        assertEquals("", WM_SDKTools.getMobilePackageName());
        // The package listing is only logged: the call returns "", and the app's own package
        // appears in the "wmhd.sdk" log.
        assertTrue(LaunchedApp.logged("wmhd.sdk").contains("----------packagename = com.tortaren.anfan"));

        new WM_SDKTools().SendNotification(activity, "title", "content", android.R.drawable.ic_dialog_info);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("content", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // A channel must exist for the notification's channel id.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // This call is only checked to run without throwing.
        WM_SDKTools.handlePermissions(activity);
    }
}
