// Stand-in for the one-key login SDK's number pre-fetch callback (the real SDK is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
