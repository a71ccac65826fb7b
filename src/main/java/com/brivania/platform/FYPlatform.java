/*
 * Singleton facade that hands every PlatformAction call to an FYAction delegate and adds trace
 * reports around init, account switching and the user center. doInit checks its two arguments
 * first. If either is null it reports a failure trace and returns before the delegate runs.
 * Otherwise it creates the WeChat IWXAPI and QQ Tencent handles and then delegates. getWXApi and
 * getmTencent create the same handles lazily, so whichever path runs first builds them and every
 * later call reuses them. onStop and onStart set and clear a stopped flag on two shared managers.
 */
package com.brivania.platform;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.action.PlatformAction;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.manager.CertificationManager;
import com.brivania.platform.manager.FYAction;
import com.brivania.platform.manager.SdkStateManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYPlatform implements PlatformAction {

    /**
     * API版本
     */
    public static final String FYPlatformVersion = "3.3.40.1";

    /**
     * 内部版本号
     */
    public static final String INTERNAL_VERSION = "10124.1";

    /**
     * Receives every PlatformAction call made on this facade; it is assigned once, to an FYAction,
     * in the private constructor.
     */
    private PlatformAction mAction;

    /**
     * Set on the first getInstance call and reused afterwards; the constructor is private, so
     * getInstance is the only way to obtain it.
     */
    private static FYPlatform instance;
    /**
     * WeChat handle shared by doInit and getWXApi; whichever of them runs first creates it.
     */
    private IWXAPI mWxapi;
    /**
     * QQ handle shared by doInit and getmTencent in the same way as mWxapi.
     */
    private Tencent mTencent;

    private FYPlatform() {
        this.mAction = new FYAction();
    }

    /**
     * The first call builds the instance together with its FYAction delegate; later calls return
     * that same object.
     */
    public static FYPlatform getInstance() {
        if (instance == null) {
            instance = new FYPlatform();
        }
        return instance;
    }


    /**
     * The body is empty, so calling this does nothing.
     */
    public void initActivityOnCreate() {
    }

    @Override
    public void doInit(FYPInitInfo fyPInitInfo, FYPlatformListener fyPlatformListener) {
        // A null initInfo logs a message, reports a level "2" trace whose extra JSON holds
        // message, errorMessage and code "1", and returns before any SDK handle is built or the
        // delegate is called.
        if (fyPInitInfo == null) {
            FYLog.d("initInfo不能为空");
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("40001");
            traceInfo.setProject("fyp");
            traceInfo.setProjectVersion(FYPlatformVersion);
            traceInfo.setDesc("init");
            traceInfo.setLevel("2");
            Map<String, String> map = new HashMap<>();
            map.put("message", "初始化失败");
            map.put("errorMessage", "initInfo不能为空");
            map.put("code", "1");
            traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // This check runs after the initInfo check, so when both arguments are null only the
        // initInfo failure is reported.
        if (fyPlatformListener == null) {
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("40001");
            traceInfo.setProject("fyp");
            traceInfo.setProjectVersion(FYPlatformVersion);
            traceInfo.setDesc("init");
            traceInfo.setLevel("2");
            Map<String, String> map = new HashMap<>();
            map.put("message", "初始化失败");
            map.put("errorMessage", "listener不能为空");
            map.put("code", "1");
            traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
            FYLogTrace.getInstance().report(traceInfo);
            FYLog.d("listener不能为空");
            return;
        }

        // Handles are built only while null, so a repeated doInit keeps the first ones. The app
        // ids are read from FYPlatConfig now, which means ids set later never reach the cached
        // handles.
        if (this.mWxapi == null) {
            this.mWxapi = WXAPIFactory.createWXAPI(FYAPP.getInstance().getTopActivity(), FYPlatConfig.getInstance().getmWeixinAppId(), false);
        }
        if (this.mTencent == null) {
            this.mTencent = Tencent.createInstance(FYPlatConfig.getInstance().getmQQAppId(), FYAPP.getInstance().getTopActivity());
        }
        // The success trace is sent only after the delegate returns. It uses level "1" and no
        // extra, unlike the level "2" failure reports above.
        this.mAction.doInit(fyPInitInfo, fyPlatformListener);
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40001");
        traceInfo.setProject("fyp");
        traceInfo.setProjectVersion(FYPlatformVersion);
        traceInfo.setDesc("init");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    @Override
    public void login() {
        this.mAction.login();
    }

    @Override
    public void switchAccount() {
        // Trace 40006 is reported after delegation. PlatformActions.switchAccount2 also ends up
        // here, so it reports this same trace.
        this.mAction.switchAccount();
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40006");
        traceInfo.setProject("fyp");
        traceInfo.setProjectVersion(FYPlatformVersion);
        traceInfo.setDesc("switch");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    @Override
    public void logout() {
        this.mAction.logout();
    }

    //展示用户内中心
    @Override
    public void showUserCenter() {
        // The usercenter trace follows the delegate call, as in switchAccount.
        this.mAction.showUserCenter();

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40005");
        traceInfo.setProject("fyp");
        traceInfo.setProjectVersion(FYPlatformVersion);
        traceInfo.setDesc("usercenter");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 支付接口
     */
    @Override
    public void pay() {
        this.mAction.pay();
    }

    //实名制
    @Override
    public void realName() {
        this.mAction.realName();
    }

    //判断是否实名制过
    @Override
    public boolean isRealName() {
        return this.mAction.isRealName();
    }

    @Override
    public void doInitApplication(String appId) {
        this.mAction.doInitApplication(appId);
    }


    /**
     * 判断当前玩家是否绑定帐号
     */
    @Override
    public boolean isBindAccount() {
        return this.mAction.isBindAccount();
    }


    /**
     * 绑定账号
     */
    @Override
    public void bindAccount() {
        this.mAction.bindAccount();
    }

    /**
     * Builds the handle lazily with the current top activity, matching doInit; the first caller
     * fixes the context and app id for all later callers.
     */
    public IWXAPI getWXApi() {
        if (mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(FYAPP.getInstance().getTopActivity(), FYPlatConfig.getInstance().getmWeixinAppId(), false);
        }
        return mWxapi;
    }


    /**
     * QQ counterpart of getWXApi; it also uses the app id and top activity present at the moment
     * of the first call.
     */
    public Tencent getmTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(FYPlatConfig.getInstance().getmQQAppId(), FYAPP.getInstance().getTopActivity());
        }
        return mTencent;
    }

    // 标记停止状态
    public void onStop() {
        // Sets stopped on both managers; onStart clears the same two flags, so the two calls are
        // meant to be paired with the host's stop and start.
        CertificationManager.getInstance().stopped = true;
        SdkStateManager.getInstance().stopped = true;
    }

    // 清除停止状态
    public void onStart() {
        SdkStateManager.getInstance().stopped = false;
        CertificationManager.getInstance().stopped = false;
    }

    /**
     * API版本
     */
    public String version() {
        // Returns the public API version constant, not INTERNAL_VERSION.
        return FYPlatformVersion;
    }
}
