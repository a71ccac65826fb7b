package com.brivania.platform.listener;

import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;

/**
 * The game's callbacks from the account platform.
 */
public interface FYPlatformListener {

    void fypInitCallback(FYPResponse response);

    void fypLoginCallback(FYPLoginCallbackInfo info);

    void fypLogoutCallback(FYPResponse response);

    void fypBindCallback(FYPBindCallbackInfo info);

    void fypRealnameCallback(FYPRealnameCallbackInfo info);
}
