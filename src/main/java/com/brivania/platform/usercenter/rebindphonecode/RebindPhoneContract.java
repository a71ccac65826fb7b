/*
 * Pairs the presenter operations that the rebind code fragment calls with the view callbacks the
 * presenter uses to report countdown ticks, verification results and rebind outcomes.
 */
package com.brivania.platform.usercenter.rebindphonecode;

import com.brivania.platform.base.contract.LoadingView;

import org.json.JSONObject;

public interface RebindPhoneContract {

    interface Presenter extends com.brivania.platform.base.contract.Presenter {
        void startCountdown();
        void requestCode(String phone);
        void verifyCode(String phone, String content);
        void rebindPhone(String phone,String verifyToken);

    }

    interface RebindCodeView extends LoadingView {

        /**
         * Called with the button label on each countdown tick; enabled is true only on the tick
         * that reaches zero.
         */
        void updateResendButton(String text, boolean enabled);

        void onVerifyTokenReceived(JSONObject data);

        void enableGetCodeButton();

        void clearCode();

        void onGetCodeFailed();

        void onBindSuccess();

        void onRebindBlocked();
    }
}
