/*
 * Stand-in for the channel's sign-in and billing SDK, which is not served anywhere and is not
 * rebuilt: only the calls that this project makes. It signs in a local player with a fresh openId
 * and token, takes no payment (every order fails unpaid), and logs what it gets under the tag
 * "SDKPlugin".
 */
package com.shunwan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.shunwan.pay.entity.OrderInfo;
import com.shunwan.pay.inter.SDKPluginListener;

import java.util.UUID;

public class SDKPlugin {
    public static final String TAG = "SDKPlugin";
    private static Application sApplication;
    private static SDKPluginListener sListener;
    private static String sOpenId;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void sdkInit(Activity activity, SDKPluginListener listener) {
        sListener = listener;
        sListener.onInitSuccess();
    }

    public static String getSDKVersion() {
        return "local stand-in";
    }

    /** The application's "channel" meta-data. */
    public static String getChannelID() {
        try {
            return sApplication.getPackageManager().getApplicationInfo(sApplication.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void Login(Activity activity) {
        sOpenId = UUID.randomUUID().toString();
        sListener.onLoginSuccess(sOpenId, UUID.randomUUID().toString());
    }

    public static boolean isLogin() {
        return sOpenId != null;
    }

    public static String getOpenId() {
        return sOpenId;
    }

    public static void changeAccount(Activity activity) {
        sOpenId = null;
        sListener.onChangeUser();
    }

    public static void realNameRegister(Activity activity) {
        sListener.onRealNameRegister("registered");
    }

    public static void pay(Activity activity, OrderInfo info, String callbackUrl) {
        Log.i(TAG, "pay orderId=" + info.orderId + " amount=" + info.amount + " goodsName=" + info.goodsName
                + " goodsDesc=" + info.goodsDesc + " callbackUrl=" + callbackUrl);
        sListener.onPayFailure(info.orderId);
    }

    /** Stands for the quit panel, confirmed by the player. */
    public static void Logout(Activity activity) {
        sListener.onLogout();
    }

    public static void setRoleData(Activity activity, String userId, String roleName, int roleLevel,
                                   String serverName, String serverTag) {
        Log.i(TAG, "setRoleData userId=" + userId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " serverName=" + serverName + " serverTag=" + serverTag);
    }

    public static void roleUpgrade(Activity activity, int roleLevel, String roleLevelText) {
        Log.i(TAG, "roleUpgrade roleLevel=" + roleLevel + " text=" + roleLevelText);
    }

    public static void keyAction(String action, int value) {
        Log.i(TAG, "keyAction action=" + action + " value=" + value);
    }

    public static void consumeVirtualCurrency(int consumeNums) {
        Log.i(TAG, "consumeVirtualCurrency consumeNums=" + consumeNums);
    }

    public static void createRole(String areaId, String roleId) {
        Log.i(TAG, "createRole areaId=" + areaId + " roleId=" + roleId);
    }
}
