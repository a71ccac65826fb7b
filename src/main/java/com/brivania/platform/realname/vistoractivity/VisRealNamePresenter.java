/*
 * Presenter contract for the visitor real-name host; it declares no methods.
 */
package com.brivania.platform.realname.vistoractivity;

import com.brivania.platform.base.contract.Presenter;

interface VisRealNamePresenter extends Presenter {
}
