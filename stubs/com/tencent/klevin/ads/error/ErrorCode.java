// Stand-in for the ad SDK's error codes (the init errors KlevinSdk reports).
package com.tencent.klevin.ads.error;

public enum ErrorCode {
    SDK_INIT_ERROR(1001, "sdk init error"),
    SDK_INIT_CONFIG_ERROR(1002, "sdk config error"),
    SDK_INIT_EXCEPTION(1003, "sdk init exception");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
