/*
 * View contract for the user center activity, adding nothing to LoadingView.
 */
package com.brivania.platform.usercenter;

import com.brivania.platform.base.contract.LoadingView;

interface UserCenterView extends LoadingView {
}
