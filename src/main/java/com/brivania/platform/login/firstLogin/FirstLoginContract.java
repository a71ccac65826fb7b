/*
 * Pairs the first-login view and presenter: the presenter runs trial or token logins, and reports
 * back to the view with user info, an error message, or a request to re-enable the login buttons.
 */
package com.brivania.platform.login.firstLogin;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.bean.FYPLoginUserInfo;

public interface FirstLoginContract {

    public interface FirstLoginView extends LoadingView {

        public void onLoginSuccess(FYPLoginUserInfo userInfo);

        public void onLoginFailed(String errorMsg);

        public void enableLoginButtons();

    }

    public interface Presenter extends com.brivania.platform.base.contract.Presenter {

        void startTrialLogin();

        void loginByToken(final String token);
    }

}
