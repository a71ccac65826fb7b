/*
 * Pairs the actions of the phone-bind code step (requesting a code, submitting a code or a verify
 * token, starting the resend countdown) with the view callbacks that show countdown state, clear
 * input, handle results and show the account-cancel tip.
 */
package com.brivania.platform.usercenter.bindcode;

import com.brivania.platform.base.contract.LoadingView;

import org.json.JSONObject;

public interface BindCodeContract {
    interface Presenter extends com.brivania.platform.base.contract.Presenter {
        void submitCode(String phone, String code);

        void submitBindToken(String mobile, String token);

        void requestCode(String phone);

        void startCountdown();
    }

    interface BindCodeView extends LoadingView {
        void showAccountCancelTip();

        void updateGetCodeButton(String buttonText, boolean buttonClickable);

        void enableGetCodeButton();

        void onVerifyTokenReceived(JSONObject data);

        void onBindSuccess(String bindResponse);

        void clearCodeInput();

        void resetGetCodeButton();
    }
}
