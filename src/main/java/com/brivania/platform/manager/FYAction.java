/*
 * Carries out the platform's public actions. doInit stores the game's listener for both account
 * and pay callbacks, starts the one-key-login number prefetch, and posts a signed /init request
 * whose data fills FYInitServerConfig. login, the user center and pay open activities in a new
 * task from the application context. logout stops the trial countdown and clears the cached and
 * in-memory user before notifying the game. The real-name and binding checks read
 * FYPLoginUserInfo's string flags.
 */
package com.brivania.platform.manager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brivania.core.base.FYAPP;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.action.PlatformAction;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYOnclickLoginStatus;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.c.LoginUserCache;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.login.loginActivity.FYLoginActivity;
import com.brivania.platform.pay.activity.FYPAWebActivity;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.listener.FYPAListenerHolder;
import com.brivania.platform.sign.CommonParams;
import com.brivania.platform.usercenter.FYUserCenterActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * What FYPlatform forwards to.
 */
public class FYAction implements PlatformAction {
    /**
     * The one-key SDK reports this code for a successful init and for a successful number
     * prefetch.
     */
    private static final int ONE_KEY_OK = 1022;

    @Override
    public void doInitApplication(String appId) {
        FYAPP.getInstance().init(null);
        // The app id stored here is later added to the pay URL.
        FYPlatConfig.getInstance().setmAppId(appId);
    }

    @Override
    public void doInit(FYPInitInfo fyPInitInfo, final FYPlatformListener listener) {
        // The same game listener goes into both holders, so account callbacks and pay callbacks
        // reach one object.
        FYPListenerHolder.getInstence().setListener(listener);
        FYPAListenerHolder.getInstence().setListener(listener);
        // The prefetch starts before /init is sent, and its result is kept apart in
        // FYOnclickLoginStatus.
        prefetchOneKey();
        CommonParams commonParams = CommonParams.getInstance();
        Map<String, String> params = commonParams.buildParams();
        // The sign entry is added last, after the other common parameters are in the map, and it
        // is keyed with the app key.
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(HostConfigManager.getInstance().getBaseUrl() + "/init", params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                // There are three outcomes. If there is no usable JSON, because of a transport
                // failure or an unparsable body, the game gets INIT_FAILURE with the network error
                // text. If status is not 0, or is missing and read as -1, the game gets
                // INIT_FAILURE with the server message. If status is 0, the config is stored and
                // the response keeps the status it was built with.
                JSONObject json = success ? FYJSONUtils.jsonToJSONObject(body) : null;
                FYPResponse response = new FYPResponse();
                if (json == null) {
                    response.setStatus(FYPResponse.INIT_FAILURE);
                    response.setMessage(new FYNetErrorResponse(headers, false).getDataValue());
                } else if (json.optInt("status", -1) != 0) {
                    response.setStatus(FYPResponse.INIT_FAILURE);
                    response.setMessage(json.optString("message"));
                } else {
                    saveServerConfig(json.optJSONObject("data"));
                    response.setMessage(json.optString("message"));
                }
                listener.fypInitCallback(response);
            }
        });
    }

    private static void saveServerConfig(JSONObject data) {
        // A missing data object is read as empty. Every login switch becomes false and the three
        // URLs become empty strings, while trial time and report interval keep their current
        // values.
        if (data == null) {
            data = new JSONObject();
        }
        FYInitServerConfig config = FYInitServerConfig.getInstance();
        config.setEnableTrialLogin(data.optInt("enable_trial_login") == 1);
        config.setEnableMobileLogin(data.optInt("enable_mobile_login") == 1);
        config.setEnableQQLogin(data.optInt("enable_qq_login") == 1);
        config.setEnableWechatLogin(data.optInt("enable_wechat_login") == 1);
        config.setEnableCertification(data.optInt("enable_certification") == 1);
        // The current value is the fallback, so an earlier trial time survives when the server
        // omits trial_time.
        config.setTrialTime(data.optString("trial_time", config.getTrialTime()));
        config.setOnlineReportInterval(data.optString("online_report_interval", config.getOnlineReportInterval()));
        config.setmServiceUrl(data.optString("service_url"));
        config.setmPrivacyUrl(data.optString("privacy_url"));
        config.setmDeregistrationUrl(data.optString("deregistration_url"));
        config.setGameSection(data.optJSONArray("game_section"));
    }

    /**
     * One-key login is offered only once its SDK has pre-fetched this device's number.
     */
    private static void prefetchOneKey() {
        OneKeyLoginManager.getInstance().init(FYAPP.getInstance().getApplication(), FYPlatConfig.getInstance().getmShanyanAppId(), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Any init code other than 1022 marks one-key login unavailable, and no number
                // fetch is tried.
                if (code != ONE_KEY_OK) {
                    FYOnclickLoginStatus.getInstance().setCodeSucess(false);
                    return;
                }
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        // The flag follows the fetch result, so a failed fetch after a good init
                        // still turns one-key login off.
                        FYOnclickLoginStatus.getInstance().setCodeSucess(code == ONE_KEY_OK);
                    }
                });
            }
        });
    }

    @Override
    public void login() {
        start(FYLoginActivity.class, null);
    }

    @Override
    public void switchAccount() {
        // Logout runs first, so the game gets a logout callback before the login screen opens.
        // That callback is LOGOUT_FAILURE when nobody was logged in.
        logout();
        login();
    }

    @Override
    public void logout() {
        FYPResponse response = new FYPResponse();
        // For a logged-in user, the trial countdown is stopped and its remaining time saved before
        // the user data is cleared. Otherwise the call only reports LOGOUT_FAILURE.
        if (FYPLoginUserInfo.getInstance().isLogin()) {
            CertificationManager.getInstance().clearCertification();
            LoginUserCache.getInstance().clearLoginUserInfo();
            FYPLoginUserInfo.getInstance().clearUserInfo();
            response.setMessage("注销成功");
        } else {
            response.setStatus(FYPResponse.LOGOUT_FAILURE);
            response.setMessage("未登录");
        }
        // The game is told in both cases, but only if it has registered a listener.
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypLogoutCallback(response);
        }
    }

    @Override
    public void showUserCenter() {
        start(FYUserCenterActivity.class, null);
    }

    @Override
    public void pay() {
        FYPLoginUserInfo user = FYPLoginUserInfo.getInstance();
        // Uri.Builder encodes the app id, union id and token as query parameters.
        String url = Uri.parse(HostConfigManager.getInstance().getWebHost() + "/pay").buildUpon()
                .appendQueryParameter("app_id", FYPlatConfig.getInstance().getmAppId())
                .appendQueryParameter("union_id", user.getUnionId())
                .appendQueryParameter("token", user.getToken())
                .build().toString();
        // The stored WeChat return page is reset, so a page from an earlier payment is not reused.
        FYPAWXPayInfo.getInstance().setWxPayurl(null);
        start(FYPAWebActivity.class, url);
    }

    @Override
    public void realName() {
        PlatformActions.showRealName();
    }

    @Override
    public boolean isRealName() {
        // The string "0" means certified. Any other value, null included, counts as not certified.
        return "0".equals(FYPLoginUserInfo.getInstance().getIsCertificate());
    }

    @Override
    public boolean isBindAccount() {
        // A logged-in user counts as bound unless the trial flag is exactly "1".
        return FYPLoginUserInfo.getInstance().isLogin() && !"1".equals(FYPLoginUserInfo.getInstance().getIsTrial());
    }

    @Override
    public void bindAccount() {
        PlatformActions.showRealName();
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. A non-null url travels
     * as the "url" extra.
     */
    private static void start(Class<?> activity, String url) {
        Application app = FYAPP.getInstance().getApplication();
        Intent intent = new Intent(app, activity);
        if (url != null) {
            intent.putExtra("url", url);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
