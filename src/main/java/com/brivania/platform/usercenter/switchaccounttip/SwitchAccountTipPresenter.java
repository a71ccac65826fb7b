/*
 * Presenter contract for the switch-account tip, with no methods beyond Presenter.
 */
package com.brivania.platform.usercenter.switchaccounttip;

import com.brivania.platform.base.contract.Presenter;

public interface SwitchAccountTipPresenter extends Presenter {

}
