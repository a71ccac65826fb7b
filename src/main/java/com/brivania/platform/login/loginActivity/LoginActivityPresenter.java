/*
 * Marker presenter type for the login activity, adding nothing to Presenter.
 */
package com.brivania.platform.login.loginActivity;

import com.brivania.platform.base.contract.Presenter;

interface LoginActivityPresenter extends Presenter {
}
