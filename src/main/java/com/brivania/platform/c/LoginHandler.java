/*
 * Turns a login result into a game callback. handleLogin decrypts the birthday with the configured
 * app key, builds a FYPLoginCallbackInfo with status 0, and writes the user to LoginUserCache. If
 * a listener is registered, it then takes one of two paths. A non-empty user status other than "0"
 * starts a LoginStatusAction task. Otherwise it shows any needed real-name prompt, starts online
 * reporting, finishes the top activity and delivers the callback. isLoggedIn reports whether that
 * cached user string is non-empty.
 */
package com.brivania.platform.c;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.LoginStatusAction;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.report.OnlineReportManager;
import com.brivania.platform.helper.AccountActionTask;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;

public final class LoginHandler {
    private LoginHandler() {
    }

    public static LoginHandler instance;

    public static LoginHandler getInstance() {
        if (instance == null) {
            instance = new LoginHandler();
        }
        return instance;
    }

    /**
     * 处理调用SDK 登录，直到获取登录结果的整个过程
     */

    public static void handleLogin(FYPLoginUserInfo loginUserInfo) {
        // A null result returns at once: nothing is cached and no callback fires.
        if (loginUserInfo == null) {
            return;
        }
        FYPLoginCallbackInfo fypLoginCallbackInfo = new FYPLoginCallbackInfo();
        // Stays "" when no encrypted birthday was supplied, so the callback always carries a
        // non-null birthday string.
        String birthday = "";
        if (!FYStringUtils.isEmpty(loginUserInfo.getBirthdayEncrypted())) {
            // The key comes from FYPlatConfig, so the platform config must be filled in before
            // this runs.
            birthday = FYAESUtil.aesCBCEDecrypt(loginUserInfo.getBirthdayEncrypted(), FYPlatConfig.getInstance().getmAppKey());
        }

        fypLoginCallbackInfo.setBirthday(birthday);
        fypLoginCallbackInfo.setOpenId(loginUserInfo.getOpenId());
        fypLoginCallbackInfo.setToken(loginUserInfo.getToken());
        fypLoginCallbackInfo.setUnionId(loginUserInfo.getUnionId());
        fypLoginCallbackInfo.setUserName(loginUserInfo.getUsername());
        fypLoginCallbackInfo.setStatus(0);
        String userStatus = loginUserInfo.getUserStatus();
        //处理缓存用户信息
        LoginUserCache.getInstance().saveLoginUserInfo(loginUserInfo);

        // The cache write above runs before this check, so isLoggedIn turns true even when no
        // listener is registered and no callback is sent.
        if (FYPListenerHolder.getInstence().getListener() != null) {
            // For example, a status of "1" goes to the LoginStatusAction task. In that branch no
            // certification prompt, online report or login callback happens here.
            if (!FYStringUtils.isEmpty(userStatus) && !"0".equals(userStatus)) {
                //弹窗
                AccountActionTask accountActionTask = new AccountActionTask();
                accountActionTask.action = new LoginStatusAction();
                accountActionTask.prepare().start();
            } else {
                // These two checks are independent. "2" shows the second real-name prompt, "-1"
                // shows certification, and any other value shows neither. The callback is
                // delivered after either prompt.
                if ("2".equals(loginUserInfo.getIsCertificate())) {
                    PlatformActions.showTwoRealName();
                }
                if ("-1".equals(loginUserInfo.getIsCertificate())) {
                    CertificationManager.getInstance().showCertification();
                }
                //启动上报
                OnlineReportManager.getInstance().reportOnline();
                //关闭登录页面
                if (FYAPP.getInstance().getTopActivity() != null) {
                    // The top activity is closed before the game hears the result.
                    FYAPP.getInstance().getTopActivity().finish();
                }
                // The status passed here is always 0, as set above.
                FYPListenerHolder.getInstence().getListener().fypLoginCallback(fypLoginCallbackInfo);


            }

        }
    }

    /**
     * True whenever the stored string is non-empty. It becomes false after clearLoginUserInfo, or
     * after a save that threw before rewriting the key.
     */
    public static boolean isLoggedIn() {
        return !FYStringUtils.isEmpty(LoginUserCache.getInstance().getLoginUserData());
    }
}
