/*
 * Checks the start order: Robolectric creates the manifest's WMAnfan_Application first. Its setup
 * shows through WM_SDKTools' log and meta-data and through SDKPlugin, before LaunchedApp.start()
 * brings up WMAnfan_MainActivity.
 */
package com.tortaren.anfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratelix.utils.WM_SDKTools;
import com.shunwan.pay.SDKPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationSetsToolsContextThenLauncherActivityComesUp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WMAnfan_Application);
        // Before any activity: the application has set the tools' context, which logs the system info.
        assertTrue(LaunchedApp.logged("wmhd.sdk").toString().contains("SDK MODEL"));
        assertEquals("anfan", WM_SDKTools.getAppMetaData("channel"));
        // SDKPlugin.getChannelID reads through the application handed to SDKPlugin.init, so a
        // match also shows that init has already run.
        assertEquals("anfan", SDKPlugin.getChannelID());

        Activity activity = LaunchedApp.start();
        assertTrue(activity instanceof WMAnfan_MainActivity);
        assertEquals("Anfan", WM_SDKTools.getAppName(activity));
    }
}
