/*
 * Contract WebPagePresenter implements; declares nothing beyond Presenter itself.
 */
package com.brivania.platform.webview;

import com.brivania.platform.base.contract.Presenter;

public interface WebPresenter extends Presenter {
}
