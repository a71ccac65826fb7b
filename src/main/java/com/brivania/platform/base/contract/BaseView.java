/*
 * Contract each base screen implements: layout id, view setup, data loading.
 */
package com.brivania.platform.base.contract;

import android.view.View;

public interface BaseView {

    int getLayoutId();

    void initView(View rootView);

    void initData();
}
