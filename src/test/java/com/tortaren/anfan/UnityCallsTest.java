/*
 * Drives WMAnfan_MainActivity the way Unity does, either through its SDK methods or by calling its
 * mSDKListener directly as the SDKPlugin would. Each test checks the "SDKBack ..." messages Unity
 * receives and the lines SDKPlugin logs. Every test first launches the app and calls SDKInit("").
 * The SDKPlugin used here answers sdkInit at once with onInitSuccess, so every Unity list begins
 * with "SDKBack InitBack Success".
 */
package com.tortaren.anfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratelix.unitysdk.UnityHelper;
import com.dratelix.unitysdk.WMUnityPlayerActivity;
import com.dratelix.xxxenginesdk.WMXXXPlayerActivity;
import com.shunwan.pay.SDKPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each Unity call made on the main activity as the app starts it, with what reaches Unity's SDKBack.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    /**
     * The money "6" is expected to reach the SDK as the amount 6.00; the callback URL pair is
     * emptied or removed in the default-URL test.
     */
    private static final String RECHARGE = "{\"serverName\":\"S1\",\"serverTag\":\"1\",\"roleid\":\"r1\","
            + "\"rolename\":\"Hero\",\"money\":\"6\",\"productID\":\"p1\",\"productName\":\"Gems\","
            + "\"orderID\":\"o-1\",\"rechargeCustomInfo\":\"x\",\"rechargeCallbakcURL\":\"http://game.example/cb\"}";
    /**
     * rolelevel "12" is the field that the level tests read or remove.
     */
    private static final String USER_DATA = "{\"sendDataType\":\"enter\",\"serverName\":\"S1\",\"serverTag\":\"1\","
            + "\"roleid\":\"r1\",\"rolename\":\"Hero\",\"rolelevel\":\"12\",\"roleviplevel\":\"0\"}";

    private WMAnfan_MainActivity activity;

    @Before
    public void startAndInit() throws Exception {
        activity = (WMAnfan_MainActivity) LaunchedApp.start();
        activity.SDKInit("");
    }

    private static void assertUnityGot(String... messages) {
        // unityMessages first runs anything posted to the main thread, so those calls have landed
        // before the list is compared.
        assertEquals(Arrays.asList(messages), LaunchedApp.unityMessages());
    }

    private static List<String> sdkGot() {
        return LaunchedApp.logged(SDKPlugin.TAG);
    }

    @Test
    public void initAnswersSuccessOrFailed() {
        // Listener calls add to the message that SDKInit already produced.
        activity.mSDKListener.onInitFailure("no network");
        assertUnityGot("SDKBack InitBack Success", "SDKBack InitBack Failed");
    }

    @Test
    public void loginAnswersTheSdkPlayerAndChannel() {
        activity.SDKLogin("");
        String openId = SDKPlugin.getOpenId();
        List<String> messages = LaunchedApp.unityMessages();
        // The two messages are init's reply, then the login reply.
        assertEquals(2, messages.size());
        String login = messages.get(1);
        assertTrue(login, login.startsWith("SDKBack LoginBack "));
        for (String field : new String[]{"userId=" + openId, "userName=" + openId, "channelID=anfan"}) {
            assertTrue(login, login.contains(field));
        }
        // The token is a fresh random UUID, so only its presence is checked, and the timestamp
        // only has to be digits.
        assertTrue(login, Pattern.compile("token=[^&]+").matcher(login).find());
        assertTrue(login, Pattern.compile("timestamp=\\d+").matcher(login).find());
    }

    @Test
    public void loginFailureAndCancelAnswerFailedAndLogout() {
        activity.mSDKListener.onLoginFailure("denied");
        activity.mSDKListener.onLoginCancel();
        // A cancelled login is reported as Logout, not Failed.
        assertUnityGot("SDKBack InitBack Success", "SDKBack LoginBack Failed", "SDKBack LoginBack Logout");
    }

    @Test
    public void changeAccountAndLogoutAnswerSuccessOnceSignedOut() {
        activity.SDKLogin("");
        activity.SDKChangeAccount("");
        activity.SDKLogout("");
        // Messages 2 and 3 come after init and login. SDKPlugin.changeAccount clears the openId
        // before calling onChangeUser, and the logout also answers ChangeAccountBack Success.
        assertEquals(Collections.nCopies(2, "SDKBack ChangeAccountBack Success"),
                LaunchedApp.unityMessages().subList(2, 4));
    }

    @Test
    public void changeOfUserWhileStillSignedInAnswersNothing() {
        activity.SDKLogin("");
        // Called directly, onChangeUser finds the openId from the login still set, and Unity gets
        // nothing beyond the two earlier messages.
        activity.mSDKListener.onChangeUser();
        assertEquals(2, LaunchedApp.unityMessages().size());
    }

    @Test
    public void registerAnswersSdkRegister() {
        activity.SDKRegister("");
        assertUnityGot("SDKBack InitBack Success", "SDKBack RegisterBack sdk_Register");
    }

    @Test
    public void rechargeSendsTheOrderAndAnswersFailedWhenUnpaid() {
        activity.SDKRecharge(RECHARGE);
        // SDKPlugin.pay logs the order and then always reports onPayFailure, which produces the
        // unpaid reply.
        assertEquals(Collections.singletonList("pay orderId=o-1 amount=6.00 goodsName=Gems goodsDesc=Gems"
                + " callbackUrl=http://game.example/cb"), sdkGot());
        assertUnityGot("SDKBack InitBack Success", "SDKBack RechargeBack Failed");
    }

    @Test
    public void rechargeTakesTheDefaultCallbackUrlWhenEmptyOrMissing() {
        // One order has an empty URL and the other has the key removed; both orders end with the
        // activity's SDK_RECHARGE_CALLBACK_URL.
        activity.SDKRecharge(RECHARGE.replace("http://game.example/cb", ""));
        activity.SDKRecharge(RECHARGE.replace(",\"rechargeCallbakcURL\":\"http://game.example/cb\"", ""));
        List<String> orders = sdkGot();
        assertEquals(2, orders.size());
        for (String order : orders) {
            assertTrue(order, order.endsWith("callbackUrl=" + activity.SDK_RECHARGE_CALLBACK_URL));
        }
    }

    @Test
    public void paidAndCancelledRechargesAnswerTheirOwnReplies() {
        // onPayUnderway adds no Unity message, and the success reply carries the SDK's order id.
        activity.mSDKListener.onPayUnderway("sdk-9");
        activity.mSDKListener.onPaySuccess("sdk-9");
        activity.mSDKListener.onPayCancel();
        assertUnityGot("SDKBack InitBack Success", "SDKBack RechargeBack sdkOrderId=sdk-9", "SDKBack RechargeBack Cancel");
    }

    @Test
    public void userDataSendsRoleDataThenLevel() {
        activity.SDKLogin("");
        activity.SDKUserData(USER_DATA);
        // setRoleData's userId is the openId from the login just made, and roleUpgrade gets the
        // level both as a number and as text.
        assertEquals(Arrays.asList("setRoleData userId=" + SDKPlugin.getOpenId()
                + " roleName=Hero roleLevel=12 serverName=S1 serverTag=1",
                "roleUpgrade roleLevel=12 text=12"), sdkGot());
    }

    @Test
    public void userDataWithoutLevelSendsLevelZero() {
        activity.SDKUserData(USER_DATA.replace("\"rolelevel\":\"12\",", ""));
        // Index 1 is the roleUpgrade line, which follows setRoleData.
        assertEquals("roleUpgrade roleLevel=0 text=0", sdkGot().get(1));
    }

    @Test
    public void quitGameAnswersQuit() {
        activity.SDKQuitGame();
        assertUnityGot("SDKBack InitBack Success", "SDKBack QuitGameBack Quit");
    }

    @Test
    public void gameEventsReachTheSdkAndDisplayCallsOnlyLog() {
        activity.SDKKeyAction("level_up", 12);
        activity.SDKConsumeVirtualCurrency(30);
        activity.SDKCreateRole("area-1", "r1");
        activity.SDKCustomEvent("open_shop", "1");
        activity.SDKShowGameServer("");
        activity.SDKHideGameServer();
        activity.SDKShowFloating();
        activity.SDKHideFloating();
        // Only the key action, the currency use and the role creation reach SDKPlugin. The custom
        // event is logged under the activity's TAG, and the server and floating calls send nothing
        // to Unity.
        assertEquals(Arrays.asList("keyAction action=level_up value=12", "consumeVirtualCurrency consumeNums=30",
                "createRole areaId=area-1 roleId=r1"), sdkGot());
        assertUnityGot("SDKBack InitBack Success");
        assertTrue(LaunchedApp.logged(WMAnfan_MainActivity.TAG).contains("SDKCustomEvent: event:open_shop value:1"));
    }

    @Test
    public void everySendUnityMessageReachesSdkBackAndTheEngineActivitySetsToolsContext() {
        UnityHelper.SendUnityMessage("A", "1");
        WMUnityPlayerActivity.SendUnityMessage("B", "2");
        WMXXXPlayerActivity.SendUnityMessage("C", "3");
        // Each of the three SendUnityMessage entry points delivers "SDKBack <first argument>
        // <second argument>".
        assertUnityGot("SDKBack InitBack Success", "SDKBack A 1", "SDKBack B 2", "SDKBack C 3");

        // Splitting on "SDK MODEL" gives one more piece for each logged system-info block. The
        // count therefore rises by one when building WMXXXPlayerActivity sets the tools' context
        // once more.
        int contextsSet = LaunchedApp.logged("wmhd.sdk").toString().split("SDK MODEL").length;
        Robolectric.buildActivity(WMXXXPlayerActivity.class).setup();
        assertEquals(contextsSet + 1, LaunchedApp.logged("wmhd.sdk").toString().split("SDK MODEL").length);
    }
}
