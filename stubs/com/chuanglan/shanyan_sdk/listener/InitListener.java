// Stand-in for the one-key login SDK's init callback (the real SDK is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
