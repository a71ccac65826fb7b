/*
 * View contract for the login-status screen, adding nothing to LoadingView.
 */
package com.brivania.platform.dialogactvity;

import com.brivania.platform.base.contract.LoadingView;

interface LoginStatusView extends LoadingView {
}
