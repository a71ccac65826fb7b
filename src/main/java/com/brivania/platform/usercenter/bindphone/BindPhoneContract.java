/*
 * Declares the view and presenter interfaces through which the bind-phone screen and
 * BindPhonePresenter talk to each other.
 */
package com.brivania.platform.usercenter.bindphone;

import android.widget.EditText;

import com.brivania.platform.base.contract.LoadingView;

import org.json.JSONObject;

public final class BindPhoneContract {

    interface BindPhoneView extends LoadingView{

        void resetSureButton();

        void resetSureButtonOnError();

        void openVerifyCode(String phoneNumber);

        void forceLogout();

        void showSwitchAccountTip(JSONObject jsonObject);

        void showCancelAccountTip();

        EditText getPhoneEditText();
    }


    interface Presenter extends com.brivania.platform.base.contract.Presenter {

        void sendBindCode(final String mobile);

        /**
         * Takes no number; the presenter reads it from getPhoneEditText.
         */
        void checkPhoneBound();

    }
}
