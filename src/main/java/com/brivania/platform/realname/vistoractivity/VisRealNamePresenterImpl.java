/*
 * Presenter for the visitor real-name host, with no methods of its own.
 */
package com.brivania.platform.realname.vistoractivity;

import com.brivania.platform.base.BasePresenter;

public final class VisRealNamePresenterImpl extends BasePresenter<VisRealNameView> implements VisRealNamePresenter {
}
