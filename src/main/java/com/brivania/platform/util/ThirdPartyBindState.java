package com.brivania.platform.util;

/**
 * What the pending WeChat request is for: loginType "wxlogin" or bindType "wxbind".
 */
public final class ThirdPartyBindState {
    private static ThirdPartyBindState instance;
    public String loginType;
    public String bindType;

    public static ThirdPartyBindState getInstance() {
        if (instance == null) {
            instance = new ThirdPartyBindState();
        }
        return instance;
    }
}
