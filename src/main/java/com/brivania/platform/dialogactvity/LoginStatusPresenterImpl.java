/*
 * Presenter bound to LoginStatusView; all behaviour comes from BasePresenter.
 */
package com.brivania.platform.dialogactvity;

import com.brivania.platform.base.BasePresenter;

public final class LoginStatusPresenterImpl extends BasePresenter<LoginStatusView> implements LoginStatusPresenter {

}
