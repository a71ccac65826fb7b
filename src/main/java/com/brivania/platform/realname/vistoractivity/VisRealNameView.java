/*
 * View contract for the visitor real-name host; it adds nothing to LoadingView.
 */
package com.brivania.platform.realname.vistoractivity;

import com.brivania.platform.base.contract.LoadingView;

interface VisRealNameView extends LoadingView {
}
