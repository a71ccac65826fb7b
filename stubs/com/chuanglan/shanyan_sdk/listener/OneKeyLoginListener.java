// Stand-in for the one-key login SDK's login-result callback (the real SDK is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
