package com.brivania.platform.usercenter.unbindphonecode;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

import org.json.JSONObject;

public interface UnbindPhoneContract {
    interface UnbindPhoneCodeView extends LoadingView {
        void updateGetCodeButton(String text, boolean enable);

        void onVerifyTokenReceived(JSONObject data);

        void enableGetCode();

        void clearCode();

        void resetGetCodeButton();
    }

    /**
     * showLoading sends a code to the phone, and hideLoading starts the resend countdown.
     */
    interface UnbindPhoneCodePresenter extends Presenter {
        void verifyCode(String phone, String code);

        void showLoading(String phone);

        void hideLoading();
    }
}
