/*
 * Presenter contract for the login-status screen, adding nothing to Presenter.
 */
package com.brivania.platform.dialogactvity;

import com.brivania.platform.base.contract.Presenter;

interface LoginStatusPresenter extends Presenter {

}
