// Stand-in for the one-key login SDK's "auth page opened" callback (the real SDK is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
