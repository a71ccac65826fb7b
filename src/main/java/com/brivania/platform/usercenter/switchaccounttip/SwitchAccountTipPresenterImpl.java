/*
 * Presenter created by the switch-account tip dialog; it declares no members of its own.
 */
package com.brivania.platform.usercenter.switchaccounttip;

import com.brivania.platform.base.BasePresenter;

public final class SwitchAccountTipPresenterImpl extends BasePresenter<SwitchAccountTipView> implements SwitchAccountTipPresenter {


}
