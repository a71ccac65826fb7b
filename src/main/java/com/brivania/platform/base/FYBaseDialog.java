/*
 * Base dialog fragment that, on its first onCreateView, creates its presenter and a ViewDelegate
 * which inflates the layout, runs initView, attaches the presenter and runs initData. The root
 * view is cached, so later onCreateView calls return it unchanged. onCreateDialog builds a
 * title-less dialog with a transparent window background, and loading and log calls go to the
 * delegate.
 */
package com.brivania.platform.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.brivania.platform.base.contract.BaseView;
import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public abstract class FYBaseDialog<T extends Presenter> extends DialogFragment implements BaseView, LoadingView {
    public View rootView;
    public T presenter;
    private ViewDelegate<T> delegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            presenter = createPresenter();
            delegate = new ViewDelegate<>(this, this, presenter);
            rootView = delegate.createView(inflater);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        // Outside touches close the dialog only while cancelable is true, which is its default.
        dialog.setCanceledOnTouchOutside(cancelable);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When not cancelable, the key listener returns true for a Back key with ACTION_DOWN,
        // consuming that event; any other key or action returns false and is handled as usual.
        if (!cancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return dialog;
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
    public final void logMessage(String message) {
        delegate.logMessage(message);
    }

    /**
     * 控制点击空白屏是否隐藏 默认可以
     */
    private boolean cancelable = true;


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
