/*
 * Presenter for the login activity, relying entirely on BasePresenter.
 */
package com.brivania.platform.login.loginActivity;

import com.brivania.platform.base.BasePresenter;

public final class LoginActivityPresenterImpl extends BasePresenter<LoginActivityView> implements LoginActivityPresenter {
}
