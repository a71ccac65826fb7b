/*
 * Hosts the login pages inside one dialog and switches between them while registered as the
 * LoginLauncher navigator.
 */
package com.brivania.platform.login;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.login.configCode.ConfigCodeFragment;
import com.brivania.platform.login.firstLogin.FirstLoginFragment;
import com.brivania.platform.login.phoneLogin.PhoneLoginFragment;
import com.brivania.platform.navigation.LoginLauncher;

/**
 * The login dialog of FYLoginActivity. It starts on FirstLoginFragment and switches pages as the
 * LoginLauncher navigator: "firstLogin" shows the phone page, "configCode" the SMS code page and
 * "phoneLogin" goes back one page.
 */
public class FYLoginDialog extends PlatDialog implements LoginLauncher.Navigator {

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<FYLoginDialog>();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_login_dialog");
    }

    @Override
    public void initView(View rootView) {
        // From here on, navigation requests sent through LoginLauncher reach this dialog.
        LoginLauncher.getInstance().navigator = this;
    }

    @Override
    public void initData() {
        // The first page is placed without the back stack, so popping cannot leave the content
        // empty; commitAllowingStateLoss lets this run after the state is saved.
        getChildFragmentManager().beginTransaction()
                .replace(FYResUtils.getId("fy_login_content"), new FirstLoginFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void navigate(Bundle bundle) {
        // A missing loginType becomes "null", which matches no branch, so the request is ignored.
        String loginType = String.valueOf(bundle.getString("loginType"));
        if ("firstLogin".equals(loginType)) {
            show(new PhoneLoginFragment(), bundle);
        } else if ("configCode".equals(loginType)) {
            show(new ConfigCodeFragment(), bundle);
        } else if ("phoneLogin".equals(loginType)) {
            // Going back pops the last page added by show, returning to the page shown before it.
            getChildFragmentManager().popBackStack();
        }
    }

    private void show(Fragment page, Bundle bundle) {
        page.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(FYResUtils.getId("fy_login_content"), page)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The navigator is cleared only if it is still this dialog, so a newer dialog's
        // registration is kept.
        if (LoginLauncher.getInstance().navigator == this) {
            LoginLauncher.getInstance().navigator = null;
        }
    }
}
