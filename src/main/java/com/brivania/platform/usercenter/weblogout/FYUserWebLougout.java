/*
 * Shows the account-cancellation web page inside a platform fragment. initView wires both back
 * controls to onClick and prepares the WebView, registering a LogoutJsBridge under
 * "FYPlatformJSInterface" so the page can call native code. initData asks the presenter to fetch
 * game info, then loads the cancellation URL and sets the web-logout flag in FYPUserCenterInfo.
 * onClick clears that flag when it routes back. The presenter stores union id, games and
 * deregistration URL in FYPUserCenterInfo, and the bridge reads them there when the page asks for
 * parameters.
 */
package com.brivania.platform.usercenter.weblogout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.webview.FYDWebView;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.usercenter.weblogout.jsbridge.LogoutJsBridge;
import com.brivania.platform.util.LoadingDialog;

public class FYUserWebLougout extends PlatFragment implements View.OnClickListener, LogoutContract.LogoutView {

    private FYDWebView webView;
    public RelativeLayout backLayout;
    public Button logoutButton;

    @Override
    public void onClick(View view) {
        // The button and the back layout share this handler, so either id triggers the same back
        // navigation.
        if (view.getId() == FYResUtils.getId("fylogoutback") || view.getId() == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "webLogoutbcak");
            // When no page switch listener is registered nothing happens, and the web-logout flag
            // stays true.
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
                FYPUserCenterInfo.getInstance().setWebLogoutView(false);
            }

        }
    }

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_usercenter_logout");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        logoutButton = view.findViewById(FYResUtils.getId("fylogoutback"));
        logoutButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        webView = view.findViewById(FYResUtils.getId("wblogout_content"));
        // JavaScript must be on for the page to reach the bridge object registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The page calls the bridge through this name, so changing it breaks every call from the
        // page.
        webView.addJavascriptObject(new LogoutJsBridge(), "FYPlatformJSInterface");

        // Only on API levels 11 to 18 are these three named interfaces removed from the view;
        // other levels skip the block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }

    }


    @Override
    public final void initData() {
        ((LogoutContract.LogoutPresenter) presenter).fetchGameInfo();
        new LoadingDialog(FYAPP.getInstance().getTopActivity());
        String deregistrationUrl = FYInitServerConfig.getInstance().getmDeregistrationUrl();
        String url;
        //注销地址兼容处理
        if (FYStringUtils.isEmpty(deregistrationUrl)){
            url = HostConfigManager.getInstance().getWebHost() + "/account-cancel";
        }else {
            url = deregistrationUrl;
        }

        webView.loadUrl(url);
        FYPUserCenterInfo.getInstance().setWebLogoutView(true);

    }

    @Override
    public final Presenter createPresenter() {
        return new LogoutPresenterImpl();
    }

}
