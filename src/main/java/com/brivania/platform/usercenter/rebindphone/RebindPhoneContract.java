/*
 * Defines the two rebind actions and the view callbacks RebindPhonePresenter drives, from reading
 * the number to success, dialogs and forced logout.
 */
package com.brivania.platform.usercenter.rebindphone;

import android.widget.EditText;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

import org.json.JSONObject;

public final class RebindPhoneContract {
    /**
     * Package-private, like RebindPhoneView, so only this package can implement them.
     */
    interface RebindPhoneActions extends Presenter {
        void checkPhoneBound();

        void sendRebindCode();
    }

    interface RebindPhoneView extends LoadingView {
        void showCancelAccountTip();

        EditText getPhoneInput();

        void enableConfirm();

        void resetConfirm();

        void onRebindSuccess(String phone);

        void showSwitchAccountTip(JSONObject switchInfo);

        void onForceLogout();
    }
}
