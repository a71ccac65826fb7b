/*
 * Keeps the view attached by attachView in a public field; detachView hides that view's loading
 * indicator, then clears the field.
 */
package com.brivania.platform.base;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public class BasePresenter<T extends LoadingView> implements Presenter {
    public T view;

    @Override
    public final void attachView(Object view) {
        this.view = (T) view;
    }

    @Override
    public void detachView() {
        view.hideLoading();
        this.view = null;
    }

}
