/*
 * Pairs the submit action the real-name screen triggers with the view callbacks RealNamePresenter
 * uses to read inputs and report success, failure or forced logout.
 */
package com.brivania.platform.usercenter.realname;

import android.widget.EditText;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public final class RealNameContract {
    public interface RealNameActions extends Presenter {
        void submit();
    }

    public interface RealNameView extends LoadingView {
        EditText getRealNameInput();

        EditText getIdNumberInput();

        void enableConfirm();

        void onRealnameSuccess(String encryptedBirthday);

        void onForceLogout();
    }
}
