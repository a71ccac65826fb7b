/*
 * WebActivity's presenter; adds nothing beyond BasePresenter bound to WebPageView.
 */
package com.brivania.platform.webview;

import com.brivania.platform.base.BasePresenter;

public final class WebPagePresenter extends BasePresenter<WebPageView> implements WebPresenter {
}
