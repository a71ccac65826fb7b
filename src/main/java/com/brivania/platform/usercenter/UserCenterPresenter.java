/*
 * User center presenter: BasePresenter bound to UserCenterView, with no behaviour of its own.
 */
package com.brivania.platform.usercenter;

import com.brivania.platform.base.BasePresenter;

public final class UserCenterPresenter extends BasePresenter<UserCenterView> implements UserCenterContract {

}
