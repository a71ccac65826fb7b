/*
 * Base fragment that creates its presenter and a ViewDelegate on the first onCreateView, where the
 * delegate inflates the layout and wires the presenter, then returns the cached root view on later
 * calls. Loading and log calls are forwarded to the delegate.
 */
package com.brivania.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivania.platform.base.contract.BaseView;
import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public abstract class FYBaseFragment<T extends Presenter> extends Fragment implements BaseView, LoadingView {
    public T presenter;
    private View rootView;
    private ViewDelegate<T> delegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keys on rootView, so presenter and delegate are created together with the
        // first view and never again for this instance.
        if (rootView == null) {
            presenter = createPresenter();
            delegate = new ViewDelegate<>(this, this, presenter);
            rootView = delegate.createView(inflater);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a loading dialog still showing. The presenter stays attached, since the cached
        // root view and presenter are reused when the fragment is shown again.
        delegate.hideLoading();
        super.onDestroyView();
    }


    @Override
    public final void showLoading(String msg) {
        delegate.showLoading(msg);
    }

    @Override
    public final void hideLoading() {
        delegate.hideLoading();
    }

    @Override
    public final void logMessage(String message) {
        delegate.logMessage(message);
    }

    /**
     * Called from the first onCreateView, before the layout is inflated.
     */
    public abstract T createPresenter();
}
