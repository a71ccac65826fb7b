/*
 * Contract implemented by both the FYPlatform facade and its FYAction delegate: init, login and
 * account actions, user center, payment, real-name and bind checks.
 */
package com.brivania.platform.action;

import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.listener.FYPlatformListener;

public interface PlatformAction {

    void doInit(FYPInitInfo fyPInitInfo, FYPlatformListener fyPlatformListener);

    void login();

    void switchAccount();

    void logout();

    void showUserCenter();

    void pay();

    void realName();

    boolean isRealName();

    void doInitApplication(String appId);

    boolean isBindAccount();

    void bindAccount();
}
