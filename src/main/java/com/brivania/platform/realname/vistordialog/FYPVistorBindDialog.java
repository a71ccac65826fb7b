/*
 * Shows one page at a time inside its fyp_vistor_bind_content container. It starts with
 * FYPVistorBindPhone once initData runs, and later pages come in through showPage.
 */
package com.brivania.platform.realname.vistordialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.realname.vistorbind.FYPVistorBindPhone;

/**
 * The visitor's bind dialog over FYPVisRealNameActivity: it hosts the phone step, FYPVistorBindPhone,
 * and then the bind code page.
 */
public class FYPVistorBindDialog extends PlatDialog {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fyp_vistor_bind_dialog");
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void initData() {
        showPage(new FYPVistorBindPhone());
    }

    /**
     * replace leaves only the given page in the container and adds no back stack entry.
     * commitAllowingStateLoss lets the swap run even after the state is saved, and such a change
     * can be lost on restore.
     */
    public void showPage(Fragment page) {
        getChildFragmentManager().beginTransaction()
                .replace(FYResUtils.getId("fyp_vistor_bind_content"), page)
                .commitAllowingStateLoss();
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>();
    }
}
