/*
 * View type for the login activity, adding nothing to LoadingView.
 */
package com.brivania.platform.login.loginActivity;

import com.brivania.platform.base.contract.LoadingView;

interface LoginActivityView extends LoadingView {
}
