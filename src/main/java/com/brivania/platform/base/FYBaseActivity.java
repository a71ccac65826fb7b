/*
 * Base activity that creates its presenter and a ViewDelegate once in onCreate, sets the layout,
 * attaches the presenter and runs initView then initData. Loading and log calls are forwarded to
 * the delegate, which owns the loading dialog. onDestroy hides loading, detaches the presenter and
 * clears the delegate's references before the superclass teardown.
 */
package com.brivania.platform.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYLog;
import com.brivania.platform.base.contract.BaseView;
import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public abstract class FYBaseActivity<T extends Presenter> extends FragmentActivity implements BaseView, LoadingView {

    public T presenter;
    public ViewDelegate<T> delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYLog.d("onCreate");
        if (delegate == null) {
            presenter = createPresenter();
            delegate = new ViewDelegate<>(this, this, presenter);
            // A layout id of 0 means the subclass supplies no layout, so setContentView is
            // skipped.
            if (getLayoutId() != 0) {
                setContentView(getLayoutId());
            }
            // 布局已由 setContentView 设置，这里不再 inflate
            ViewDelegate<T> viewDelegate = delegate;
            viewDelegate.presenter.attachView(viewDelegate.view);
            // initView gets a null root here, unlike the fragment and dialog path through
            // ViewDelegate.createView.
            viewDelegate.view.initView(null);
            viewDelegate.view.initData();
        }
    }

    public abstract T createPresenter();

    @Override
    public final void showLoading(String msg) {
        delegate.showLoading(msg);
    }

    @Override
    public final void hideLoading() {
        delegate.hideLoading();
    }

    @Override
    public void logMessage(String msg) {
        delegate.logMessage(msg);
    }

    @Override
    public void onDestroy() {
        //回收资源并且释放内存
        ViewDelegate<T> viewDelegate = delegate;
        viewDelegate.hideLoading();
        // Detach runs while the delegate is still set; a BasePresenter's detachView calls
        // hideLoading on this activity, which forwards to the delegate again before the references
        // below are cleared.
        viewDelegate.presenter.detachView();
        viewDelegate.presenter = null;
        viewDelegate.loadingView = null;
        viewDelegate.view = null;
        viewDelegate.context = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
