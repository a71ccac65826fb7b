/*
 * Phone-number page of the visitor bind flow. It collects a number, lets the presenter check it
 * and send a code, and reports results to the hub callback. The text watcher enables the confirm
 * button only when the trimmed input has at least 11 characters. A tap disables the button, and
 * the network-error, empty-response and code-sent results enable it again. Success reaches
 * onCodeSent, which passes the number up as a "VisConfigCode" result. A number that is already
 * bound goes through a switch-account tip, whose confirm asks the presenter to send the code
 * anyway.
 */
package com.brivania.platform.realname.vistorbind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.navigation.LoginLauncher;
import com.brivania.platform.callback.PlatCallbackHub;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;

import org.json.JSONObject;

public class FYPVistorBindPhone extends PlatFragment implements View.OnClickListener, VisBindContract.VisBindView {
    /**
     * Its enabled state blocks a second request while one is in flight.
     */
    private Button sureButton;
    private ImageView ivBack;
    private ImageView clearButton;
    private EditText phoneEdit;

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_vistorbindphone_realname");
    }

    @Override
    public void initView(View inflatedView) {
        ivBack = inflatedView.findViewById(FYResUtils.getId("iv_back"));
        ivBack.setOnClickListener(this);
        phoneEdit = inflatedView.findViewById(FYResUtils.getId("et_code"));
        sureButton = inflatedView.findViewById(FYResUtils.getId("zoom_sure"));
        sureButton.setOnClickListener(this);
        clearButton = inflatedView.findViewById(FYResUtils.getId("iv_clear"));
        clearButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // For example, "138" shows the clear icon but keeps confirm gray, and 11 digits
                // enable it. Spaces alone show the icon but stay disabled, because only the length
                // test trims. The digit pattern is checked by the presenter.
                if(s.toString().length() == 0){
                    clearButton.setVisibility(View.GONE);
                    sureButton.setEnabled(false);
                    sureButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                }else {
                    if(s.toString().trim().length() >= 11){
                        sureButton.setEnabled(true);
                        sureButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }else {
                        sureButton.setEnabled(false);
                        sureButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    }
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });



    }

    @Override
    public final void initData() {

    }

    @Override
    public void onClick(View v) {
        int clickid = v.getId();
        Bundle bundle;
        // Back sends a "backRealDialog" result, which the host acts on only when the flow is not
        // forced.
        if (clickid == FYResUtils.getId("iv_back")) {
            bundle = new Bundle();
            bundle.putString("bindType", "backRealDialog");
            PlatCallbackHub.getInstance().callback.onBindTypeResult(bundle);
        } else if (clickid == FYResUtils.getId("tv_login_type")) {
            bundle = new Bundle();
            bundle.putString("loginType", "phoneLogin");
            LoginLauncher.getInstance().navigator.navigate(bundle);
        } else if (clickid == FYResUtils.getId("zoom_sure")) {
            // Disabled before the request so repeated taps can't start parallel checks.
            sureButton.setEnabled(false);
            ((VisBindContract.VisBindPresenter) presenter).requestVerifyCode();
        } else if (clickid == FYResUtils.getId("iv_clear")) {
            phoneEdit.setText("");
        }
    }

    @Override
    public final Presenter createPresenter() {
        return new VisBindPresenterImpl();
    }

    @Override
    public final EditText getPhoneInput() {
        return this.phoneEdit;
    }

    @Override
    public final void onNetworkError() {
        sureButton.setEnabled(true);
    }

    @Override
    public final void onEmptyResponse() {
        sureButton.setEnabled(true);
    }

    @Override
    public final void onCodeSent(String phone) {
        // The host activity opens the code page with this bundle; the phone key carries the number
        // that received the code.
        sureButton.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "VisConfigCode");
        bundle.putString("phone", phone);
        PlatCallbackHub.getInstance().callback.onBindTypeResult(bundle);
    }

    @Override
    public final void logoutAndFinish() {
        FYAPP.getInstance().getTopActivity().finish();
        FYPlatform.getInstance().logout();

    }

    @Override
    public final void showSwitchAccountTip(JSONObject jsonObject) {
        // Only the confirm text is shown, as the tip's content under an empty title.
        String confirm = jsonObject.optString("confirm");
        String mobile = jsonObject.optString("mobile");
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", confirm);
        FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(bundle);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public final void onConfirm() {
                ((VisBindContract.VisBindPresenter) presenter).bindPhone();
                sureButton.setEnabled(true);
            }

            @Override
            public final void onCancel() {
                sureButton.setEnabled(true);
            }
        };
        // If the tip can't be shown, no tip callback will fire, so the catch enables the button
        // again to allow a retry.
        try {
            if (!tip.isAdded()) {
                //显示失败时忽略IllegalStateException
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
            sureButton.setEnabled(true);
        }
    }

    @Override
    public final void showCancelAccountDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        // The text says an account-cancellation request is pending and the action can't be done;
        // confirming logs out through logoutAndFinish.
        bundle.putString("content", "您已发起账号注销请求， 无法执行此操作。");
        bundle.putString("isShowBtn", "0");
        bundle.putString("btntitle", "退出登录");
        bundle.putString("mZoomSureColor", "#FF5D76");
        final FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(bundle);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public final void onConfirm() {
                logoutAndFinish();
            }

            @Override
            public final void onCancel() {
            }
        };
        try {
            if (!tip.isAdded()) {
                //显示失败时忽略IllegalStateException
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
        }
    }
}
