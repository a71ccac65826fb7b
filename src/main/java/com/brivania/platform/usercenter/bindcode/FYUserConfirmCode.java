/*
 * Runs the code-entry step of binding a phone: it shows the number, starts the resend countdown,
 * and submits the code as soon as the code view is full. The presenter behind BindCodeContract
 * handles the requests, and the contract callbacks bring results back. A received verify token is
 * submitted again as a bind request. A successful bind reports a trace event, routes the activity
 * back to the portrait page, refreshes the cached login user and calls the bind listener. Back
 * navigation and the account-cancel tip also reach the host activity through PlatRouter or the
 * fragment's activity.
 */
package com.brivania.platform.usercenter.bindcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.c.LoginUserCache;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;
import com.brivania.platform.widget.vcview.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYUserConfirmCode extends PlatFragment implements View.OnClickListener,
        BindCodeContract.BindCodeView {

    private ImageView backIcon;
    private RelativeLayout backLayout;
    private VerificationCodeView codeInput;
    private TextView getCodeButton;
    private TextView tipText;
    /**
     * Number from the opening arguments. It is shown in the tip, sent with every code request and
     * submit, and handed back on the back route.
     */
    private String phone;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The icon and its surrounding layout both act as back. They route to BackBindPhone with
        // the phone, so the activity reopens the bind phone page with that number in its
        // arguments. The null check skips routing when no activity is registered.
        if (viewId == FYResUtils.getId("iv_back") || viewId == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "BackBindPhone");
            bundle.putString("phone", FYStringUtils.clearNull(phone));
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        } else if (viewId == FYResUtils.getId("tv_get_code")) {
            // Disabled before the request, so repeated taps cannot send several requests;
            // enableGetCodeButton or resetGetCodeButton turns it back on. Clickability is a
            // separate state set by updateGetCodeButton, and the button only reacts to a tap when
            // both states allow it.
            getCodeButton.setEnabled(false);
            ((BindCodeContract.Presenter) presenter).requestCode(phone);
        }
    }

    @Override
    public int getLayoutId() {
        int layoutId = FYResUtils.getLayoutId("fy_usercenter_vercode");
        // Only config value "0" picks the landscape layout; any other value, null included, keeps
        // the default. Both layouts must supply the ids looked up in initView.
        if ("0".equals(FYPlatConfig.getInstance().getmOrientation())) {
            layoutId = FYResUtils.getLayoutId("fy_land_usercenter_bindcode");
        }
        return layoutId;
    }

    @Override
    public void initView(View rootView) {
        backIcon = rootView.findViewById(FYResUtils.getId("iv_back"));
        backIcon.setOnClickListener(this);
        backLayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        backLayout.setOnClickListener(this);
        codeInput = rootView.findViewById(FYResUtils.getId("et_code"));
        getCodeButton = rootView.findViewById(FYResUtils.getId("tv_get_code"));
        getCodeButton.setOnClickListener(this);
        tipText = rootView.findViewById(FYResUtils.getId("tv_tip"));
        // The code is submitted with the phone as soon as the view reports it complete, with no
        // button press needed. Partial input is ignored.
        codeInput.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
            }

            @Override
            public void onComplete(View view, String content) {
                ((BindCodeContract.Presenter) presenter).submitCode(phone, content);
            }
        });
    }

    @Override
    public void initData() {
        // Arguments must be set before the page is shown; the activity's userConfirmCode route
        // sets them from its bundle. The countdown starts as soon as the page opens, before any
        // tap.
        phone = getArguments().getString("phone");
        tipText.setText("验证码已发送至:" + phone);
        ((BindCodeContract.Presenter) presenter).startCountdown();
    }

    @Override
    public void updateGetCodeButton(String buttonText, boolean buttonClickable) {
        getCodeButton.setText(buttonText);
        // The red colour marks the clickable state and the muted text colour the locked state, so
        // the button's look follows the countdown.
        if (buttonClickable) {
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),
                    FYResUtils.getColorId("color_red")));
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),
                    FYResUtils.getColorId("text_sub_part")));
        }
    }

    @Override
    public void enableGetCodeButton() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void clearCodeInput() {
        codeInput.setEmpty();
    }

    @Override
    public void resetGetCodeButton() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onVerifyTokenReceived(JSONObject jsonData) {
        // optString returns an empty string for a missing key. A response without verifyToken
        // still leads to submitBindToken, with an empty token.
        String token = jsonData.optString("verifyToken");
        String mobile = jsonData.optString("mobile");
        ((BindCodeContract.Presenter) presenter).submitBindToken(mobile, token);
    }

    @Override
    public void onBindSuccess(String rawData) {
        // The bind result is reported to FYLogTrace first, with the raw response as extraMessage.
        // String.valueOf writes a null response as the text "null".
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40016");
        traceInfo.setProject("fyp");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("bind_result");
        traceInfo.setLevel("1");
        Map<String, String> map = new HashMap<>();
        map.put("extraMessage", String.valueOf(rawData));
        map.put("message", "绑定成功");
        map.put("code", "0");
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
        FYLogTrace.getInstance().report(traceInfo);
        Bundle bundle = new Bundle();
        // Routes back to the portrait page before parsing; on this route the activity also drops
        // its cached code page.
        bundle.putString("bindType", "VcodeBackPortraitCenter");
        PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);

        // User info is updated only when the response parses and holds both open_id and token.
        // Otherwise the cached user is left as it was.
        if (!FYStringUtils.isEmpty(rawData)) {
            try {
                JSONObject loginData = new JSONObject(rawData);
                String openId = loginData.optString("open_id");
                String token = loginData.optString("token");
                if (!FYStringUtils.isEmpty(openId) && !FYStringUtils.isEmpty(token)) {
                    // optInt gives 0 for a missing or non-numeric key. An absent is_certificate
                    // therefore becomes "0" and still triggers checkCertification, while a value
                    // of 2 skips the check.
                    String certStatus = String.valueOf(loginData.optInt("is_certificate"));
                    if ("0".equals(certStatus) || "1".equals(certStatus)) {
                        CertificationManager.getInstance().checkCertification();
                    }
                    String birthdayEnc = loginData.optString("birthday_encrypted");
                    if (!FYStringUtils.isEmpty(birthdayEnc)) {
                        FYAESUtil.aesCBCEDecrypt(birthdayEnc, FYPlatConfig.getInstance().getmAppKey());
                    }
                    FYPLoginUserInfo userInfo = FYPLoginUserInfo.getInstance();
                    userInfo.setUnionId(loginData.optString("union_id"));
                    userInfo.setOpenId(loginData.optString("open_id"));
                    // Integer fields are stored as strings in the same way, so a missing is_trial
                    // is saved as "0".
                    userInfo.setIsTrial(String.valueOf(loginData.optInt("is_trial")));
                    userInfo.setUsername(loginData.optString("username"));
                    userInfo.setIsCertificate(String.valueOf(loginData.optInt("certification_status")));
                    userInfo.setBirthdayEncrypted(loginData.optString("birthday_encrypted"));
                    userInfo.setToken(loginData.optString("token"));
                    LoginUserCache.getInstance().saveLoginUserInfo(userInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The bind callback reports status 0 whenever this method runs, even if the response was
        // empty or failed to parse. It is skipped only when no listener is registered.
        FYPBindCallbackInfo bindCallbackInfo = new FYPBindCallbackInfo();
        bindCallbackInfo.setStatus(0);
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypBindCallback(bindCallbackInfo);
        }
    }

    @Override
    public void showAccountCancelTip() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", "您已发起账号注销请求， "
                + "无法执行此操作。");
        bundle.putString("isShowBtn", "0");
        bundle.putString("btntitle", "退出登录");
        bundle.putString("mZoomSureColor", "#FF5D76");
        FYSwitchAccountTip switchAccountTip = new FYSwitchAccountTip();
        switchAccountTip.setArguments(bundle);
        // Confirming the tip finishes the host activity and then logs out of the platform;
        // cancelling does nothing.
        switchAccountTip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public void onConfirm() {
                getActivity().finish();
                FYPlatform.getInstance().logout();
            }

            @Override
            public void onCancel() {
            }
        };
        // Showing the tip can throw IllegalStateException once the fragment manager has saved its
        // state. The exception is caught, and in that case the tip simply does not appear.
        try {
            if (!switchAccountTip.isAdded()) {
                switchAccountTip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BindCodePresenter();
    }
}
