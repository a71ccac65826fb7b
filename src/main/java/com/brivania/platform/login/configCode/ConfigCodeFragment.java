/*
 * Shows the code-entry page and hands its work to the presenter. The page reads the phone from its
 * arguments, starts the resend countdown, and sends a completed code with that phone to the
 * presenter's login. The presenter drives the resend button through updateGetCodeButton and
 * empties the boxes through clearCodeInput. Both back views give LoginLauncher's navigator a
 * Bundle with loginType phoneLogin, so the dialog returns to the phone page.
 */
package com.brivania.platform.login.configCode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.navigation.LoginLauncher;
import com.brivania.platform.widget.vcview.VerificationCodeView;

/**
 * The "configCode" page of the login dialog: the code sent to the "phone" argument is typed here
 * and, once complete, logs the user in. Back returns to the phone page.
 */
public class ConfigCodeFragment extends PlatFragment implements View.OnClickListener, ConfigCodeContract.ConfigCodeView {
    private VerificationCodeView codeInput;
    private TextView getCodeButton;
    private TextView tipText;
    private String phone;

    @Override
    public Presenter createPresenter() {
        return new ConfigCodePresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_usercenter_vercode");
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(FYResUtils.getId("iv_back")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("iv_back_relayout")).setOnClickListener(this);
        getCodeButton = rootView.findViewById(FYResUtils.getId("tv_get_code"));
        getCodeButton.setOnClickListener(this);
        tipText = rootView.findViewById(FYResUtils.getId("tv_tip"));
        codeInput = rootView.findViewById(FYResUtils.getId("et_code"));
        // onComplete fires once the code view counts the code as complete, and the presenter still
        // refuses codes shorter than 4 characters. onTextChange is empty, so partial input does
        // nothing.
        codeInput.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
            }

            @Override
            public void onComplete(View view, String content) {
                ((ConfigCodeContract.ConfigCodePresenter) presenter).login(phone, content);
            }
        });
    }

    @Override
    public void initData() {
        // initView must have run first, because tipText is written here. The phone is read once
        // and reused by both login and resend.
        phone = getArguments().getString("phone");
        tipText.setText("验证码已发送至:" + phone);
        ((ConfigCodeContract.ConfigCodePresenter) presenter).startCountdown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and the layout around it both return to the phone page.
        if (id == FYResUtils.getId("iv_back") || id == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("loginType", "phoneLogin");
            LoginLauncher.getInstance().navigator.navigate(bundle);
        } else if (id == FYResUtils.getId("tv_get_code")) {
            ((ConfigCodeContract.ConfigCodePresenter) presenter).sendCode(phone);
        }
    }

    @Override
    public void updateGetCodeButton(String text, boolean clickable) {
        getCodeButton.setText(text);
        getCodeButton.setClickable(clickable);
        // The colour marks the state: color_red while the button can be pressed, text_sub_part
        // while the countdown runs.
        getCodeButton.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),
                FYResUtils.getColorId(clickable ? "color_red" : "text_sub_part")));
    }

    @Override
    public void clearCodeInput() {
        // The presenter calls this after a failed verify, so the user can type the code again.
        codeInput.setEmpty();
    }
}
