/*
 * Activity that shows a URL passed in its intent under a title bar. onCreate sets the screen
 * orientation before the base class runs. The base class then drives initView, which prepares the
 * title bar and WebView, and initData, which checks the "url" extra and either loads it or
 * finishes. onDestroy clears every cookie in the app's CookieManager. The two client classes only
 * pass each callback to the default WebView behaviour.
 */
package com.brivania.platform.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.widget.XTitleBar;

public class WebActivity extends PlatActivity implements WebPageView {

    private XTitleBar titleBar;
    private WebView webView;
    private String url;
    private String title;
    private int logFlag;

    /**
     * logFlag starts at 1 and is read only by the debug log in initView.
     */
    public WebActivity() {
        this.logFlag = 1;
    }

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_activity_web");
    }

    @Override
    public final void initData() {
        Intent intent = this.getIntent();
        this.url = intent.getStringExtra("url");
        if (this.url == null || "".equals(this.url) || !RegexUtils.matches("[a-zA-z]+://[^\\s]*", this.url)) {
            this.finish();
            return;
        }

        this.title = intent.getStringExtra("title");
        // The title extra may be absent; setText then receives null.
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleBar.getCenterTextView().setText(this.title);
        FYLog.d(this.url);
        this.webView.loadUrl(this.url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        this.titleBar = this.findViewById(FYResUtils.getId("tb"));
        this.webView = this.findViewById(FYResUtils.getId("wb_content"));
        FYLog.d(this.logFlag);
        this.titleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public final void onClicked(View clickedView, int action, String text) {
                // Only the left button closes the page; every other title bar action is ignored.
                if (action == XTitleBar.ACTION_LEFT_BUTTON) {
                    WebActivity.this.finish();
                }
            }
        });
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setWebViewClient(new PageWebViewClient());

        // Same as the logout page: only on API levels 11 to 18 are these named interfaces removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            this.webView.removeJavascriptInterface("accessibility");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by all WebViews in the process, so this clears cookies for every
        // page in the app, not just this activity.
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 the cookies are flushed, then removed asynchronously with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            // Below API 21, CookieSyncManager must be created before getInstance is used, and sync
            // pushes the removal to storage.
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

    }

    @Override
    public final Presenter createPresenter() {
        return new WebPagePresenter();
    }

    @JavascriptInterface
    public void call(final String jsContent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 the orientation is always BEHIND; on other levels a config orientation of "0"
        // gives sensor landscape and any other value BEHIND. It is set before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if ("0".equals(FYPlatConfig.getInstance().getmOrientation())) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Passes alerts to the default handling unchanged.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    }

    /**
     * Every override just calls super, so navigation stays in this WebView, as with a plain
     * WebViewClient, and errors get the default handling.
     */
    final class PageWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
