/*
 * Drives the screen for entering a verification code while rebinding a phone number, handing all
 * network work to a RebindPhonePresenter and reacting to its view callbacks. initData reads the
 * phone from the fragment arguments and starts the resend countdown. The code widget calls
 * verifyCode once every digit is entered, and a received verify token is passed straight back to
 * rebindPhone. Outcomes leave the page through PlatRouter's page switch listener, the bind
 * listener in FYPListenerHolder, or a logout.
 */
package com.brivania.platform.usercenter.rebindphonecode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.widget.vcview.VerificationCodeView;

import org.json.JSONObject;

public class FYUserConfirmCodeRebind extends PlatFragment implements View.OnClickListener, RebindPhoneContract.RebindCodeView {


    private ImageView ivBack;
    private VerificationCodeView codeInput;
    private TextView tipText,loginCodeText,getCodeButton;
    /**
     * Set once in initData from the "phone" argument and reused for every code request and
     * verification on this page.
     */
    private String phone;
    private RelativeLayout backRelayout;

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The icon and its surrounding layout both go back; the bundle's bindType tells the router
        // listener which page to show, and nothing happens if no listener is registered.
        if (vId == FYResUtils.getId("iv_back")  || vId == FYResUtils.getId("iv_back_relayout")) {
            String orientation = FYPlatConfig.getInstance().getmOrientation();
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "bcakReBindPhone");
            bundle.putString("orientation", FYStringUtils.clearNull(orientation));
            if (PlatRouter.getInstance().pageSwitchListener!=null)
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        } else if (vId == FYResUtils.getId("tv_get_code")) {
            // Stays disabled until the presenter answers; every path through requestCode
            // re-enables it with either enableGetCodeButton or onGetCodeFailed.
            getCodeButton.setEnabled(false);
            ((RebindPhoneContract.Presenter)presenter).requestCode(phone);
        }
    }

    @Override
    public final int getLayoutId() {
        int layoutId = FYResUtils.getLayoutId("fy_usercenter_rebindcode");
        String mOrientation = FYPlatConfig.getInstance().getmOrientation();
        // "0" selects the landscape layout
        if("0".equals(mOrientation)){
            layoutId = FYResUtils.getLayoutId("fy_land_usercenter_rebindcode");
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        ivBack = view.findViewById(FYResUtils.getId("iv_back"));
        ivBack.setOnClickListener(this);

        backRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        backRelayout.setOnClickListener(this);

        codeInput = view.findViewById(FYResUtils.getId("et_code"));

        getCodeButton = view.findViewById(FYResUtils.getId("tv_get_code"));
        getCodeButton.setOnClickListener(this);

        tipText = view.findViewById(FYResUtils.getId("tv_tip"));

        loginCodeText = view.findViewById(FYResUtils.getId("loginCode"));

        // Verification fires only when the widget reports a complete code, and the presenter
        // rejects codes shorter than 4 characters before sending anything.
        codeInput.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                ((RebindPhoneContract.Presenter)presenter).verifyCode(phone, content);
            }

            @Override
            public void onTextChange(View view, String content) { }
        });

    }

    @Override
    public final void initData() {
        phone = getArguments().getString("phone");
        tipText.setText("验证码已发送至:"+phone);
        ((RebindPhoneContract.Presenter)presenter).startCountdown();
        loginCodeText.setText(FYResUtils.getStringRes(FYResUtils.getStringId("hint_verified_code")));
    }

    @Override
    public final Presenter createPresenter() {
        return new RebindPhonePresenter();
    }

    /**
     * Called once per tick by the presenter's countdown; it switches clickability and colour,
     * separately from the enabled flag, so the button can be enabled yet still unclickable while
     * the countdown runs.
     */
    @Override
    public final void updateResendButton(String text, boolean enabled) {
        getCodeButton.setText(text);
        if (enabled) {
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
    public final void enableGetCodeButton() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public final void clearCode() {
        codeInput.setEmpty();
    }

    @Override
    public final void onGetCodeFailed() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public final void onVerifyTokenReceived(JSONObject data) {
        // Reads the two keys that the presenter's verifyCode writes, then immediately asks the
        // presenter to perform the rebind with them.
        String verifyToken = data.optString("verifyToken");
        String mobile = data.optString("mobile");
        ((RebindPhoneContract.Presenter)presenter).rebindPhone(mobile,verifyToken);
    }

    @Override
    public final void onBindSuccess() {
        // Switches to the success page first, then reports status 0 to the bind listener when one
        // is registered.
        String orientation = FYPlatConfig.getInstance().getmOrientation();
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "successReBindCode");
        bundle.putString("orientation", FYStringUtils.clearNull(orientation));
        if (PlatRouter.getInstance().pageSwitchListener!=null)
            PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);

        FYPBindCallbackInfo bindCallbackInfo = new FYPBindCallbackInfo();
        bindCallbackInfo.setStatus(0);
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypBindCallback(bindCallbackInfo);
        }
    }

    @Override
    public final void onRebindBlocked() {
        // Closes the current top activity before logging out; the presenter reports status 310501
        // to the bind listener after this returns.
        FYAPP.getInstance().getTopActivity().finish();
        FYPlatform.getInstance().logout();
    }

}
