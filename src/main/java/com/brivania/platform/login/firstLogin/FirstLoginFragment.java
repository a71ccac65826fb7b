/*
 * Shows the first-login screen, decides from server config and install checks which login options
 * appear, and sends every tap through one onClick that tells views apart by resource id. Login
 * taps go ahead only while the agreement checkbox is visible. One-key login runs through the
 * one-key SDK, whose token goes to the presenter's loginByToken. Trial login goes to
 * startTrialLogin, while SMS, QQ and WeChat logins are handed to the navigator or PlatformActions.
 * The presenter answers through onLoginSuccess, onLoginFailed and enableLoginButtons, and most
 * steps also report a trace record to FYLogTrace.
 */
package com.brivania.platform.login.firstLogin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYOnclickLoginStatus;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.c.LoginHandler;
import com.brivania.platform.navigation.LoginLauncher;
import com.brivania.platform.util.AuthThemeHelper;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view and as the FirstLoginView the presenter
 * reports to. The presenter comes from createPresenter and is read back from the inherited
 * presenter field.
 */
public class FirstLoginFragment extends PlatFragment implements View.OnClickListener, FirstLoginContract.FirstLoginView {

    private RelativeLayout popupLayout, fastLoginLayout, qqLayout, wechatLayout, closeLayout, checkboxLayout, bottomLayout;
    private ImageView popupClose, fastGameIcon, qqIcon, wechatIcon, closeIcon;
    private Button zoomLoginButton, checkbox;
    private LinearLayout checkboxLine, thirdLoginContainer; 
    private TextView checkboxText, clauseText, privacyText;
    private View thirdPartyView1, thirdPartyView2, thirdPartyView3, thirdPartyView4; 

    /**
     * Lets a caller ask for the agreement checkbox to start visible. initView applies it once, and
     * only when the checkbox is GONE at that moment, then clears it so a later rebuild of the view
     * does not apply it again.
     */
    public boolean pendingCheckboxShow = false;

    @Override
    public final int getLayoutId() {
        // The layout and every view id are looked up by plain string names through FYResUtils, so
        // renaming a resource breaks the lookup without any compile error.
        return FYResUtils.getLayoutId("fy_frist_login");
    }

    @Override
    public void initView(View view) {
        popupLayout = view.findViewById(FYResUtils.getId("fy_login_po_relayout"));
        popupClose = view.findViewById(FYResUtils.getId("fy_login_po_close"));
        zoomLoginButton = view.findViewById(FYResUtils.getId("zoom_login"));
        // Every listener set in this method points at onClick, which compares v.getId() against
        // the same name lookups to pick a branch.
        zoomLoginButton.setOnClickListener(this);

        fastGameIcon = view.findViewById(FYResUtils.getId("iv_fastgame"));
        fastGameIcon.setOnClickListener(this);

        wechatIcon = view.findViewById(FYResUtils.getId("iv_wechat"));
        wechatIcon.setOnClickListener(this);

        wechatLayout = view.findViewById(FYResUtils.getId("zoom_wechat"));
        checkboxLayout = view.findViewById(FYResUtils.getId("fycheckboxrelayout"));
        checkboxLine = view.findViewById(FYResUtils.getId("fycheckboxrelayoutLine"));
        checkbox = view.findViewById(FYResUtils.getId("fycheckbox"));
        checkboxText = view.findViewById(FYResUtils.getId("fycheckbo1"));

        wechatLayout.setOnClickListener(this);

        qqLayout = view.findViewById(FYResUtils.getId("zoom_qq"));
        qqLayout.setOnClickListener(this);

        fastLoginLayout = view.findViewById(FYResUtils.getId("zoom_fast_login"));
        fastLoginLayout.setOnClickListener(this);

        qqIcon = view.findViewById(FYResUtils.getId("iv_qq"));
        qqIcon.setOnClickListener(this);

        closeLayout = view.findViewById(FYResUtils.getId("login_close_relayout"));
        closeLayout.setOnClickListener(this);

        checkboxText.setOnClickListener(this);
        checkboxLine.setOnClickListener(this);

        closeIcon = view.findViewById(FYResUtils.getId("fyfristclose"));
        closeIcon.setOnClickListener(this);

        clauseText = view.findViewById(FYResUtils.getId("webclause"));
        clauseText.setOnClickListener(this);

        privacyText = view.findViewById(FYResUtils.getId("webprivatetext"));

        bottomLayout = view.findViewById(FYResUtils.getId("rl_bottom"));

        thirdPartyView1 = view.findViewById(FYResUtils.getId("thirdView"));
        thirdPartyView2 = view.findViewById(FYResUtils.getId("thirdView2"));
        thirdPartyView3 = view.findViewById(FYResUtils.getId("thirdView3"));
        thirdPartyView4 = view.findViewById(FYResUtils.getId("thirdView4"));
        thirdLoginContainer = view.findViewById(FYResUtils.getId("ll_third"));

        privacyText.setOnClickListener(this);

        popupClose.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);

        // The pending request is honoured only if the layout left the checkbox GONE; if it is
        // already visible, the flag stays set.
        if (checkbox.getVisibility() == View.GONE && pendingCheckboxShow) {
            checkbox.setVisibility(View.VISIBLE);
            pendingCheckboxShow = false;
        }

        // QQ entries depend only on the server flag, and install state is read just to build the
        // trace code. When shown, the code is 04. Otherwise the first digit is 0 if QQ is
        // installed or 1 if not, and the second is 4 or 5 from the flag that was just read as
        // false, so installed but disabled traces 05.
        if (FYInitServerConfig.getInstance().isEnableQQLogin()) {
            qqLayout.setVisibility(View.VISIBLE);
            qqIcon.setVisibility(View.VISIBLE);
            traceQQStatus("04");
        } else {
            qqLayout.setVisibility(View.GONE);
            qqIcon.setVisibility(View.GONE);
            String qqStatus = (FYPlatform.getInstance().getmTencent().isQQInstalled(FYAPP.getInstance().getTopActivity()) ? "0" : "1")
                    + (FYInitServerConfig.getInstance().isEnableQQLogin() ? "4" : "5");
            traceQQStatus(qqStatus);
        }

        IWXAPI wxApi = FYPlatform.getInstance().getWXApi();
        // WeChat entries need the server flag, a non-null API and the app installed. When hidden,
        // the code is the install digit (0 if installed, 1 if not) followed by the flag digit (5
        // if disabled, 4 if enabled). So enabled but not installed traces 14, and disabled but
        // installed traces 05.
        if (FYInitServerConfig.getInstance().isEnableWechatLogin() && wxApi != null && wxApi.isWXAppInstalled()) {
            wechatLayout.setVisibility(View.VISIBLE);
            wechatIcon.setVisibility(View.VISIBLE);
            traceWechatStatus("04");
        } else {
            wechatLayout.setVisibility(View.GONE);
            wechatIcon.setVisibility(View.GONE);
            String wxStatus = (wxApi != null && wxApi.isWXAppInstalled() ? "0" : "1")
                    + (!FYInitServerConfig.getInstance().isEnableWechatLogin() ? "5" : "4");
            traceWechatStatus(wxStatus);
        }

        // Trial login has no install check and no trace here; the server flag alone shows or hides
        // it.
        if (FYInitServerConfig.getInstance().isEnableTrialLogin()) {
            fastLoginLayout.setVisibility(View.VISIBLE);
            fastGameIcon.setVisibility(View.VISIBLE);
        } else {
            fastGameIcon.setVisibility(View.GONE);
            fastLoginLayout.setVisibility(View.GONE);
        }

        // One-key login is only traced here, never shown or hidden. It traces 02 when isCodeSucess
        // and the mobile flag both hold. Otherwise the first digit is 1 if mobile is disabled or 0
        // if enabled, and the second is 2 or 3 for isCodeSucess true or false, so mobile enabled
        // without success gives 03.
        if (FYOnclickLoginStatus.getInstance().isCodeSucess() && FYInitServerConfig.getInstance().isEnableMobileLogin()) {
            traceOneKeyStatus("02");
        } else {
            String phoneStatus = (!FYInitServerConfig.getInstance().isEnableMobileLogin() ? "1" : "0")
                    + (FYOnclickLoginStatus.getInstance().isCodeSucess() ? "2" : "3");
            traceOneKeyStatus(phoneStatus);
        }

        // The third-party row and bottom bar depend only on the raw server flags. WeChat enabled
        // without the app therefore still shows the row while its icon stays hidden. The four
        // thirdPartyView views are shown exactly when the row is hidden, and hidden when it is
        // shown.
        if (FYInitServerConfig.getInstance().isEnableQQLogin()
                || FYInitServerConfig.getInstance().isEnableTrialLogin()
                || FYInitServerConfig.getInstance().isEnableWechatLogin()) {
            thirdLoginContainer.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            thirdPartyView1.setVisibility(View.GONE);
            thirdPartyView2.setVisibility(View.GONE);
            thirdPartyView3.setVisibility(View.GONE);
            thirdPartyView4.setVisibility(View.GONE);
        } else {
            thirdLoginContainer.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            thirdPartyView1.setVisibility(View.VISIBLE);
            thirdPartyView2.setVisibility(View.VISIBLE);
            thirdPartyView3.setVisibility(View.VISIBLE);
            thirdPartyView4.setVisibility(View.VISIBLE);
        }

        clauseText.setText("《用户协议》、");
        privacyText.setText("");

        // The show_login trace is sent every time initView runs, after all the visibility choices
        // above.
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("40002");
        logTraceInfo.setProject("");
        logTraceInfo.setProjectVersion("3.3.40.1");
        logTraceInfo.setDesc("show_login");
        logTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(logTraceInfo);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onLoginSuccess(FYPLoginUserInfo userInfo) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40015");
        traceInfo.setProject("");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("login_result");
        traceInfo.setLevel("1");
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("unionId", userInfo.getUnionId());
        extraData.put("openId", userInfo.getOpenId());
        extraData.put("IsCertificate", userInfo.getIsCertificate());
        extraData.put("message", "");
        extraData.put("code", "0");
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
        FYLogTrace.getInstance().report(traceInfo);

        if (getActivity() != null) {
            getActivity().finish();
        }
        // The extra toast appears only for a userStatus of "0"; any other value, including null,
        // fails the literal comparison and skips it.
        if ("0".equals(userInfo.getUserStatus())) {
            ToastUtils.show("");
        }
        LoginHandler.getInstance().handleLogin(userInfo);
    }

    @Override
    public final void onLoginFailed(String errorMsg) {
        // Re-enables the two trial views that the trial tap disabled, so the user can retry. The
        // failure trace carries errorMsg after clearNull.
        fastLoginLayout.setEnabled(true);
        fastGameIcon.setEnabled(true);

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40015");
        traceInfo.setProject("");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("login_result");
        traceInfo.setLevel("1");
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("message", "");
        extraData.put("errorMessage", FYStringUtils.clearNull(errorMsg));
        extraData.put("code", "1");
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
        FYLogTrace.getInstance().report(traceInfo);
    }

    // A hidden checkbox tick means the user has not agreed to the terms yet.
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("zoom_login")) {
            // Without agreement, only a toast is shown and nothing is traced. With agreement,
            // one-key auth is used only when isCodeSucess and the mobile flag both hold; otherwise
            // the SMS branch below navigates with loginType firstLogin.
            if (checkbox.getVisibility() == View.GONE) {
                ToastUtils.show("");
            } else {
                if (FYOnclickLoginStatus.getInstance().isCodeSucess()
                        && FYInitServerConfig.getInstance().isEnableMobileLogin()) {
                    boolean isImmediateNeeded = true;
                    // The same UI config is built twice and passed as both theme arguments, and it
                    // is applied before the auth page is opened.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(
                            AuthThemeHelper.getUiConfig(FYAPP.getInstance().getApplication()),
                            AuthThemeHelper.getUiConfig(FYAPP.getInstance().getApplication()));
                    OneKeyLoginManager.getInstance().openLoginAuth(
                            isImmediateNeeded,
                            new OpenLoginAuthListener() {
                                @Override
                                public void getOpenLoginAuthStatus(int code, String result) {
                                    FYLog.d("code:" + code + "result:" + result);
                                    if (1000 == code) {
                                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                                        traceInfo.setId("40007");
                                        traceInfo.setProject("");
                                        traceInfo.setProjectVersion("3.3.40.1");
                                        traceInfo.setDesc("onekey_login");
                                        Map<String, Object> extraData = new HashMap<>();
                                        extraData.put("message", "拉起一键授权页成功");
                                        extraData.put("code", "0");
                                        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                                        traceInfo.setLevel("1");
                                        FYLogTrace.getInstance().report(traceInfo);
                                    } else {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int innerCode = jsonObject.optInt("innerCode");
                                            FYLog.d("innerCode:" + innerCode);
                                            if (80004 == innerCode
                                                    || 1023 == innerCode
                                                    || 200022 == innerCode
                                                    || 1022 == innerCode
                                                    || 200023 == innerCode
                                                    || 200027 == innerCode
                                                    || 102103 == innerCode) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("loginType", "firstLogin");
                                                LoginLauncher.getInstance().navigator.navigate(bundle);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            FYLog.d("" + e.getMessage());
                                        }
                                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                                        traceInfo.setId("40007");
                                        traceInfo.setProject("");
                                        traceInfo.setProjectVersion("3.3.40.1");
                                        traceInfo.setDesc("onekey_login");
                                        Map<String, Object> extraData = new HashMap<>();
                                        extraData.put("message", "拉起一键授权页失败");
                                        extraData.put("extraMessage", result);
                                        extraData.put("code", "1");
                                        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                                        traceInfo.setLevel("1");
                                        FYLogTrace.getInstance().report(traceInfo);
                                    }
                                }
                            }, new OneKeyLoginListener() {
                                @Override
                                public void getOneKeyLoginStatus(int code, String result) {
                                    FYLog.d("code:" + code + "result" + result);
                                    if (1000 == code) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            final String token = jsonObject.optString("token");
                                            ((FirstLoginContract.Presenter) presenter).loginByToken(token);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                                        traceInfo.setId("40028");
                                        traceInfo.setProject("");
                                        traceInfo.setProjectVersion("3.3.40.1");
                                        traceInfo.setDesc("onekey_auth_result");
                                        Map<String, Object> extraData = new HashMap<>();
                                        extraData.put("message", "");
                                        extraData.put("code", "0");
                                        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                                        traceInfo.setLevel("1");
                                        FYLogTrace.getInstance().report(traceInfo);
                                    } else {
                                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                                        traceInfo.setId("40028");
                                        traceInfo.setProject("");
                                        traceInfo.setProjectVersion("3.3.40.1");
                                        traceInfo.setDesc("onekey_auth_result");
                                        Map<String, Object> extraData = new HashMap<>();
                                        extraData.put("message", "");
                                        extraData.put("extraMessage", result);
                                        extraData.put("extraCode", code);
                                        extraData.put("code", "1");
                                        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                                        traceInfo.setLevel("1");
                                        FYLogTrace.getInstance().report(traceInfo);
                                    }
                                }
                            });
                    // This trace is sent on the tap itself, right after openLoginAuth returns, no
                    // matter what either listener reports later.
                    FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                    traceInfo.setId("40020");
                    traceInfo.setProject("");
                    traceInfo.setProjectVersion("3.3.40.1");
                    traceInfo.setDesc("onekey_login_page");
                    traceInfo.setLevel("1");
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("message", "进入一键登录页面");
                    extraData.put("code", "0");
                    traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                    FYLogTrace.getInstance().report(traceInfo);
                } else {
                    // Reached when one-key login is unavailable. The bundle's loginType of
                    // firstLogin matches what the one-key fallback sends.
                    Bundle params = new Bundle();
                    params.putString("loginType", "firstLogin");
                    LoginLauncher.getInstance().navigator.navigate(params);
                    FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                    traceInfo.setId("40021");
                    traceInfo.setProject("");
                    traceInfo.setProjectVersion("3.3.40.1");
                    traceInfo.setDesc("sms_login_page");
                    traceInfo.setLevel("1");
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("message", "");
                    extraData.put("code", "0");
                    traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
                    FYLogTrace.getInstance().report(traceInfo);
                }
            }
        } else if (v.getId() == FYResUtils.getId("iv_fastgame")) {
            if (checkbox.getVisibility() == View.GONE) {
                ToastUtils.show("");
            } else {
                // Both trial views are disabled before startTrialLogin, so further taps cannot
                // start a second trial login until onLoginFailed or enableLoginButtons turns them
                // back on.
                fastLoginLayout.setEnabled(false);
                fastGameIcon.setEnabled(false);
                ((FirstLoginContract.Presenter) presenter).startTrialLogin();
            }
            // The sw_login trace is sent on every tap of the trial icon, whether or not the user
            // has agreed.
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("40011");
            traceInfo.setProject("");
            traceInfo.setProjectVersion("3.3.40.1");
            traceInfo.setDesc("sw_login");
            traceInfo.setLevel("1");
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("message", "");
            extraData.put("code", "0");
            traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
            FYLogTrace.getInstance().report(traceInfo);
        } else if (v.getId() == FYResUtils.getId("iv_qq")) {
            if (checkbox.getVisibility() == View.GONE) {
                ToastUtils.show("");
            } else {
                PlatformActions.loginQQ();
            }
        } else if (v.getId() == FYResUtils.getId("iv_wechat")) {
            IWXAPI wxApi = FYPlatform.getInstance().getWXApi();
            // Agreement is checked before install state, so a user who has not agreed gets the
            // agreement toast even without the app. With agreement but no API or app, a second
            // toast is shown instead of calling loginWeChat.
            if (checkbox.getVisibility() == View.GONE) {
                ToastUtils.show("");
            } else if (wxApi != null && wxApi.isWXAppInstalled()) {
                PlatformActions.loginWeChat();
            } else {
                ToastUtils.show("");
            }
        } else if (v.getId() == FYResUtils.getId("login_close_relayout")
                || v.getId() == FYResUtils.getId("fyfristclose")) {
            // Closing is traced as a login_result with code 0. It then finishes FYAPP's top
            // activity rather than getActivity(), and last tells any registered login listener
            // LOGIN_CANCEL. With no listener, the caller gets no notice of the close.
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("40015");
            traceInfo.setProject("");
            traceInfo.setProjectVersion("3.3.40.1");
            traceInfo.setDesc("login_result");
            traceInfo.setLevel("1");
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("message", "");
            extraData.put("code", "0");
            traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
            FYLogTrace.getInstance().report(traceInfo);
            FYAPP.getInstance().getTopActivity().finish();
            if (FYPListenerHolder.getInstence().getListener() != null) {
                FYPLoginCallbackInfo loginCallbackInfo = new FYPLoginCallbackInfo();
                loginCallbackInfo.setStatus(FYPResponse.LOGIN_CANCEL);
                FYPListenerHolder.getInstence().getListener().fypLoginCallback(loginCallbackInfo);
            }
        } else if (v.getId() == FYResUtils.getId("webclause")) {
            // The terms and privacy links open URLs read from server config at the moment of the
            // tap.
            PlatformActions.openWebPage("", FYInitServerConfig.getInstance().getmServiceUrl());
        } else if (v.getId() == FYResUtils.getId("webprivatetext")) {
            PlatformActions.openWebPage("", FYInitServerConfig.getInstance().getmPrivacyUrl());
        } else if (v.getId() == FYResUtils.getId("fycheckboxrelayout")
                || v.getId() == FYResUtils.getId("fycheckbox")
                || v.getId() == FYResUtils.getId("fycheckbo1")
                || v.getId() == FYResUtils.getId("fycheckboxrelayout")
                || v.getId() == FYResUtils.getId("fycheckboxrelayoutLine")) {
            // Any view in the checkbox row toggles its visibility, and that visibility is the only
            // agreement state the login branches read. It is never stored, so a newly built view
            // starts from the layout default unless pendingCheckboxShow is set.
            if (checkbox.getVisibility() == View.GONE) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void enableLoginButtons() {
        fastLoginLayout.setEnabled(true);
        fastGameIcon.setEnabled(true);
    }

    /**
     * Puts the two-digit code built in initView into extraMessage, whereas the QQ and one-key
     * helpers below put theirs into message; the outer code is 0 in all three.
     */
    private static void traceWechatStatus(String wechatStatus) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40022");
        traceInfo.setProject("");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("can_use_weixin");
        traceInfo.setLevel("1");
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("code", "0");
        extraData.put("extraMessage", wechatStatus);
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
        FYLogTrace.getInstance().report(traceInfo);
    }

    private static void traceQQStatus(String qqStatus) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40024");
        traceInfo.setProject("");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("can_use_qq");
        traceInfo.setLevel("1");
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("code", "0");
        extraData.put("message", qqStatus);
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
        FYLogTrace.getInstance().report(traceInfo);
    }

    private static void traceOneKeyStatus(String phoneStatus) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40023");
        traceInfo.setProject("");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("can_use_onekey");
        traceInfo.setLevel("1");
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("code", "0");
        extraData.put("message", phoneStatus);
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraData)));
        FYLogTrace.getInstance().report(traceInfo);
    }

    @Override
    public final com.brivania.platform.base.contract.Presenter createPresenter() {
        return new FirstLoginPresenterImpl();
    }
}
