/*
 * Lists the callbacks through which the platform reports each finished step back to the game.
 */
package com.brivania.platform.listener;

import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.pay.listener.FYPAListenerHolder;

/**
 * The game's callbacks from the account platform, pay (fypaPayCallback) included.
 */
public interface FYPlatformListener extends FYPAListenerHolder.FYPAPayListener {

    /**
     * Each call receives a response or info object whose status tells success from failure.
     */
    void fypInitCallback(FYPResponse response);

    void fypLoginCallback(FYPLoginCallbackInfo info);

    void fypLogoutCallback(FYPResponse response);

    void fypBindCallback(FYPBindCallbackInfo info);

    void fypRealnameCallback(FYPRealnameCallbackInfo info);
}
