/*
 * Pairs the logout page's view, a plain LoadingView, with a presenter providing fetchGameInfo.
 */
package com.brivania.platform.usercenter.weblogout;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public interface LogoutContract {

    interface LogoutView extends LoadingView {

    }

    interface LogoutPresenter extends Presenter {
        void fetchGameInfo();
    }
}
