/*
 * WebActivity's view contract; declares nothing beyond LoadingView.
 */
package com.brivania.platform.webview;

import com.brivania.platform.base.contract.LoadingView;

public interface WebPageView extends LoadingView {

}
