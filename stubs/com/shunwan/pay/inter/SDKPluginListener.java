/*
 * Stand-in for the channel SDK's listener, which is not served anywhere: the answers that
 * SDKPlugin gives the game.
 */
package com.shunwan.pay.inter;

public interface SDKPluginListener {
    void onInitSuccess();

    void onInitFailure(String errorMsg);

    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String errorMsg);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onRealNameRegister(String msg);

    void onPaySuccess(String sdkOrderId);

    void onPayFailure(String sdkOrderId);

    void onPayCancel();

    void onPayUnderway(String sdkOrderId);
}
