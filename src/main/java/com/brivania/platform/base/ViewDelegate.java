/*
 * Shared helper behind the base activity, fragment and dialog: it holds the view, loading view,
 * presenter and a context taken from the host, inflates and wires layouts for fragment-style
 * hosts, and owns a single loading dialog shown over the top activity. Fields without modifiers
 * are package-private so FYBaseActivity can read and clear them in onDestroy.
 */
package com.brivania.platform.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.contract.BaseView;
import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;

public final class ViewDelegate<T extends Presenter> implements LoadingView {
    BaseView  view;
    LoadingView loadingView;
    T presenter;
    Context   context;

    private Dialog loadingDialog;

    private AnimationDrawable animation;

    public ViewDelegate(BaseView view, LoadingView loadingView, T presenter) {
        // With a null presenter the constructor only logs and returns, leaving every field null.
        if (presenter == null) {
            FYLog.d(loadingView.getClass().getName() + "Presenter不能为空");
            return;
        }
        this.view = view;
        this.loadingView = loadingView;
        this.presenter = presenter;
        // Fragments and dialog fragments are not Contexts, so their hosting activity is used; any
        // other view is cast to Context directly.
        if (view instanceof FYBaseFragment) {
            context = ((FYBaseFragment) view).getActivity();
        } else if (view instanceof FYBaseDialog) {
            context = ((FYBaseDialog) view).getActivity();
        } else {
            context = (Context) view;
        }
    }

    public final View createView(LayoutInflater inflater) {
        // A null parent with attach false returns the layout's own root; initView runs before
        // attachView and initData after it, so data loading sees an attached presenter.
        View rootView = inflater.inflate(view.getLayoutId(), null, false);
        view.initView(rootView);
        presenter.attachView(view);
        view.initData();
        return rootView;
    }

    @Override
    public final void showLoading(String msg) {
        // A showing dialog is dismissed and nulled here, so a fresh one is built; a dialog that
        // exists but is not showing is reused as is.
        hideLoading();
        if (loadingDialog == null) {
            try {
                // The dialog belongs to FYAPP's top activity, not to this delegate's context;
                // resources are looked up by name, and any exception in this block is swallowed.
                loadingDialog = new Dialog(FYAPP.getInstance().getTopActivity());
                Window window = loadingDialog.getWindow();
                if (null != window) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(FYResUtils.getLayoutId("fypo_init_loading_dialog"));
                ImageView imageView = loadingDialog.findViewById(FYResUtils.getId("fyinitLoading1"));
                //给imageView 设置资源（即播放的序列帧动画）
                int drawableId = FYResUtils.getDrawableId("fypo_init_sdk_ani");
                imageView.setImageResource(drawableId);
                //得到AnimationDrawable 对象
                animation = (AnimationDrawable) imageView.getDrawable();
                //开始动画
                animation.start();
                // Back cannot dismiss the loading dialog; only hideLoading does.
                loadingDialog.setCancelable(false);
            } catch (Exception e) {

            }

        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public final void logMessage(String msg) {
        FYLog.d(msg + "--");
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Nulling after dismiss makes the next showLoading rebuild the dialog and restart its
            // animation.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
