// Stand-in for the ad SDK's init listener.
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();
    void onError(int code, String message);
}
