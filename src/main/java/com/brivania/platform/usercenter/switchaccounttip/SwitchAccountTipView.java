/*
 * View contract for the switch-account tip, with nothing beyond LoadingView.
 */
package com.brivania.platform.usercenter.switchaccounttip;

import com.brivania.platform.base.contract.LoadingView;

public interface SwitchAccountTipView extends LoadingView {

}
