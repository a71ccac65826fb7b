/*
 * Contract between the unbind code screen and its presenter. The presenter calls back into the
 * view to change the resend button, clear the typed code or hand over the verify token.
 */
package com.brivania.platform.usercenter.unbindphonecode;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

import org.json.JSONObject;

public interface UnbindPhoneContract {
    interface UnbindPhoneCodeView extends LoadingView {
        /**
         * text is the label to show, and enable decides whether the button is clickable and which
         * colour it uses.
         */
        void updateGetCodeButton(String text, boolean enable);

        void onVerifyTokenReceived(JSONObject data);

        void enableGetCode();

        void clearCode();

        void resetGetCodeButton();
    }

    /**
     * requestCode sends a code to the phone, and startCountdown starts the resend countdown.
     */
    interface UnbindPhoneCodePresenter extends Presenter {
        void verifyCode(String phone, String code);

        void requestCode(String phone);

        void startCountdown();
    }
}
