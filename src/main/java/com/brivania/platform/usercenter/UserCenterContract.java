/*
 * Presenter contract for the user center screen, adding nothing to the base Presenter.
 */
package com.brivania.platform.usercenter;

import com.brivania.platform.base.contract.Presenter;

interface UserCenterContract extends Presenter {
}
