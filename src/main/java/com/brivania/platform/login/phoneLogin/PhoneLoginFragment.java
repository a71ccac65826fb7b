/*
 * Collects a phone number and asks for a login code. A text watcher enables the login button once
 * the trimmed input reaches 11 characters. A click disables the button and calls the presenter's
 * login, which re-enables it on each outcome. When the code is sent, onCodeSent moves on through
 * LoginLauncher with the number, and back and the login-type link both navigate with loginType
 * phoneLogin.
 */
package com.brivania.platform.login.phoneLogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.navigation.LoginLauncher;

public class PhoneLoginFragment extends PlatFragment implements PhoneLoginContract.PhoneLoginView, View.OnClickListener {
    private ImageView backButton;
    private EditText phoneInput;
    private TextView loginTypeView;
    private ImageView clearButton;
    private Button loginButton;
    private RelativeLayout backRelayout;

    @Override
    public final Presenter createPresenter() {
        return new PhoneLoginPresenterImpl();
    }
    @Override
    public final void initData() {}

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_login_phone");
    }
    @Override
    public void initView(View rootView) {
        backRelayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        backButton = rootView.findViewById(FYResUtils.getId("iv_back"));
        backButton.setOnClickListener(this);

        // The presenter reads the phone number through getPhoneInput.
        phoneInput = rootView.findViewById(FYResUtils.getId("et_code"));
        loginButton = rootView.findViewById(FYResUtils.getId("zoom_sure"));
        loginButton.setOnClickListener(this);
        loginTypeView = rootView.findViewById(FYResUtils.getId("tv_login_type"));
        clearButton = rootView.findViewById(FYResUtils.getId("iv_clear"));
        loginTypeView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backRelayout.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is checked on the raw text but length on the trimmed text, so "   "
                // counts as non-empty: the button stays disabled while the clear icon shows.
                if (s.toString().length() != 0) {
                    // Example: "138" leaves the button gray and disabled, while "13800000000"
                    // enables it. Twelve characters also enable it, and the presenter's stricter
                    // check then rejects them.
                    if (s.toString().trim().length() >= 11) {
                        loginButton.setEnabled(true);
                                                                loginButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));

                    } else {
                        loginButton.setEnabled(false);
                                                                loginButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                                                                clearButton.setVisibility(View.GONE);

                    }
                    // Runs after either branch, so the clear icon is visible for any non-empty
                    // text even when the short branch has just hidden it.
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    loginButton.setEnabled(false);
                                                            loginButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                                                            clearButton.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (id == FYResUtils.getId("iv_back") || id ==FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("loginType", "phoneLogin");
            LoginLauncher.getInstance().navigator.navigate(bundle);
        } else if (id ==FYResUtils.getId("tv_login_type")){
            Bundle bundle = new Bundle();
            bundle.putString("loginType", "phoneLogin");
            LoginLauncher.getInstance().navigator.navigate(bundle);
        }else if(id ==FYResUtils.getId("zoom_sure")){
            // Disabled before the request to block repeat taps until the presenter answers.
            loginButton.setEnabled(false);
            ((PhoneLoginContract.PhoneLoginPresenter) presenter).login();
        }else if(id ==FYResUtils.getId("iv_clear")){
            // Clearing the text fires the watcher's empty branch, which disables the button and
            // hides this icon.
            phoneInput.setText("");
        }
    }

    @Override
    public final EditText getPhoneInput() {
        return phoneInput;
    }

    @Override
    public final void enableLoginButton() {
        // Only the enabled flag is restored; the background drawable set by the watcher is left as
        // it is.
        loginButton.setEnabled(true);
    }

    @Override
    public final void resetLoginButton() {
        // Same effect as enableLoginButton.
        loginButton.setEnabled(true);
    }

    @Override
    public final void onCodeSent(String mobile) {
        // Re-enables the button before handing loginType configCode and the number to the
        // navigator.
        loginButton.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("loginType", "configCode");
        bundle.putString("phone", mobile);
        LoginLauncher.getInstance().navigator.navigate(bundle);
    }
}
