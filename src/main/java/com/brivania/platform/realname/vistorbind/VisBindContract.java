/*
 * Pairs the visitor phone-bind presenter and view: the presenter pulls the number from the view,
 * calls the account API, and answers through the view's result and dialog methods.
 */
package com.brivania.platform.realname.vistorbind;

import android.widget.EditText;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

import org.json.JSONObject;

public final class VisBindContract {
    interface VisBindPresenter extends Presenter {
        void bindPhone();

        void requestVerifyCode();
    }

    interface VisBindView extends LoadingView {
        EditText getPhoneInput();

        void onNetworkError();

        void onEmptyResponse();

        void onCodeSent(String phone);

        void logoutAndFinish();

        void showSwitchAccountTip(JSONObject jsonObject);

        void showCancelAccountDialog();
    }

}
