package com.dratelix.sdk;

/**
 * The calls that Unity's scripts make on the main activity.
 */
public interface IUnityCallSDK {
    void SDKInit(String param);

    void SDKRegister(String param);

    void SDKLogin(String param);

    void SDKLogout(String param);

    void SDKRecharge(String param);

    void SDKChangeAccount(String param);

    void SDKUserData(String param);

    void SDKShowGameServer(String param);

    void SDKHideGameServer();

    void SDKShowFloating();

    void SDKHideFloating();

    void SDKQuitGame();
}
