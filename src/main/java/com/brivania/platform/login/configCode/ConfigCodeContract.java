/*
 * Pairs the code-entry page's view, which shows the resend button state and can empty the code
 * boxes, with its presenter, which counts down, resends the code and logs in.
 */
package com.brivania.platform.login.configCode;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

/**
 * The page where the SMS login code is typed.
 */
public interface ConfigCodeContract {
    interface ConfigCodeView extends LoadingView {
        void updateGetCodeButton(String text, boolean clickable);

        void clearCodeInput();
    }

    interface ConfigCodePresenter extends Presenter {
        void startCountdown();

        void sendCode(String phone);

        void login(String phone, String code);
    }
}
