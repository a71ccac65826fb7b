/*
 * Pairs the phone-login screen with its presenter: the presenter reads the number from the view
 * and reports back through the button and code-sent callbacks.
 */
package com.brivania.platform.login.phoneLogin;

import android.widget.EditText;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public interface PhoneLoginContract {
    interface PhoneLoginView extends LoadingView {
        EditText getPhoneInput();

        void enableLoginButton();

        void resetLoginButton();

        void onCodeSent(String mobile);
    }

    interface PhoneLoginPresenter extends Presenter {
        void login();
    }
}
