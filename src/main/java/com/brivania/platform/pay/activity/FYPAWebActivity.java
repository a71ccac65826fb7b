/*
 * Shows a payment web page in a full-screen WebView, loaded from the "url" intent extra, and
 * reports outcomes to the listener in FYPAListenerHolder. onCreate sets up the WebView, registers
 * this activity for Alipay statuses and attaches a JsApi bridge named "FYPayJSInterface".
 * PayWebViewClient routes navigation: it hands non-http(s) links to the pay handler or to an
 * external ACTION_VIEW intent, and it passes URLs matched by WXH5PayHandler.isWXH5Pay to a handler
 * that is kept until the next network navigation. The loadFailed flag controls whether the
 * network-error layout is shown; load errors and status 320104 set it, and the refresh button
 * clears it. onResume loads a pending pay URL once, and onDestroy unregisters the listener and
 * clears cookies.
 */
package com.brivania.platform.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.webview.FYDWebView;
import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;
import com.brivania.platform.pay.bean.FYPAInitInfoUtil;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.js.JsApi;
import com.brivania.platform.pay.listener.FYPAAliPayStatusHolder;
import com.brivania.platform.pay.listener.FYPAAliPayStatuslisenter;
import com.brivania.platform.pay.listener.FYPAListenerHolder;
import com.brivania.platform.pay.util.WXH5PayHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FYPAWebActivity extends Activity implements FYPAAliPayStatuslisenter, View.OnClickListener {
    /**
     * Read from the intent once in loadUrlFromIntent; later navigation inside the page does not
     * update it.
     */
    public String url;
    public FYDWebView webView;
    /**
     * Shared by the web client, the refresh button and callBack; onPageFinished reads it to choose
     * whether the error layout is visible.
     */
    public boolean loadFailed = false;
    //返回按钮
    public RelativeLayout backLayout;
    public ImageView backButton;
    public RelativeLayout networkErrorLayout;
    public Button refreshButton;

    /**
     * The layout is looked up by name at runtime through FYResUtils rather than through a
     * generated resource constant.
     */
    public int getLayoutResId() {
        return FYResUtils.getLayoutId("fy_pay_web");
    }

    /**
     * Empty hook, called after all views and the WebView are bound and before the URL load is
     * queued, so an override can already use them.
     */
    public void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before any page loads so that Alipay statuses reach callBack; onDestroy
        // removes it only if it is still this activity.
        FYPAAliPayStatusHolder.getInstence().setListener(this);
        FYPAInitInfoUtil.getInstance().getInitInfo().getOrientation();

        backLayout = findViewById(FYResUtils.getId("iv_back_relayout"));
        backButton = findViewById(FYResUtils.getId("iv_back"));
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        networkErrorLayout = findViewById(FYResUtils.getId("netwronglayout"));
        refreshButton = findViewById(FYResUtils.getId("refreshBtn"));
        refreshButton.setOnClickListener(this);

        webView = findViewById(FYResUtils.getId("wb_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // With LOAD_NO_CACHE every load goes to the network instead of using cached pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        // Applies only on API 11 through 18, where these named objects are removed from the page
        // before the app's own bridge is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }
        // Page scripts reach JsApi through the name "FYPayJSInterface".
        webView.addJavascriptObject(new JsApi(),"FYPayJSInterface");

        initViews();
        loadUrlFromIntent();
    }

    @Override
    public void onClick(View view) {
        // View ids are resolved by name through FYResUtils, so each comparison looks the id up
        // again instead of using constants.
        int viewId = view.getId();
        if (viewId == FYResUtils.getId("iv_back_relayout") || viewId == FYResUtils.getId("iv_back")) {
            FYPAPayCallbakInfo callbakInfo = new FYPAPayCallbakInfo();
            // Leaving by either back view reports status 320101, the same value the 320106 branch
            // of callBack sends.
            callbakInfo.setStatus(320101);
            // No listener may be registered, in which case the activity closes without notifying
            // anyone.
            if (null != FYPAListenerHolder.getInstence().getListener()){
                FYPAListenerHolder.getInstence().getListener().fypaPayCallback(callbakInfo);
            }
            finish();
        } else if (viewId == FYResUtils.getId("refreshBtn")) {
            // Loading is asynchronous, so the flag is cleared before the reloaded page finishes;
            // onPageFinished then hides the error layout unless a new error sets the flag again.
            webView.reload();
            loadFailed = false;
        }
    }

    public void loadUrlFromIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing or empty extra closes the activity before anything is queued for loading.
        if (url == null || "".equals(url)) {
            finish();
            return;
        }
        FYLog.d(url);
        // Posting to a Handler created on the UI thread delays the load until after onCreate has
        // returned.
        new Handler().post(() -> {
            // 开始加载
            webView.reload();
            webView.loadUrl(url);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer activity that has since registered itself from being
        // unregistered by this one.
        if (FYPAAliPayStatusHolder.getInstence().getListener() == this) {
            FYPAAliPayStatusHolder.getInstence().setListener(null);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and up, cookies are flushed and then removed asynchronously; older levels go
        // through CookieSyncManager. Either way, every WebView cookie of the app is removed, not
        // only this page's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here, so the only ways out are the back views, which
        // report 320101.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        FYLog.d("onResume");
        FYLog.d(FYPAWXPayInfo.getInstance().getAliPayUrl());
        try {
            // The pending URL is cleared right after it is loaded, so a later resume does not load
            // it again.
            if (null != webView && !FYStringUtils.isEmpty(FYPAWXPayInfo.getInstance().getWxPayurl())) {
                FYLog.d(FYPAWXPayInfo.getInstance().getWxPayurl());
                webView.loadUrl(FYPAWXPayInfo.getInstance().getWxPayurl()
                );
                FYPAWXPayInfo.getInstance().setWxPayurl(null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Alerts fall through to the default WebChromeClient handling.
     */
    class PayWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }
    }

    class PayWebViewClient extends WebViewClient {

        /**
         * Set when a URL matches isWXH5Pay, and used by the next non-http(s) link for
         * isWXLaunchUrl; the next network navigation clears it.
         */
        public WXH5PayHandler payHandler;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finish, including one that followed an error, so the flag
            // rather than the page decides what is shown.
            if (loadFailed) {
                networkErrorLayout.setVisibility(View.VISIBLE);
            } else {
                networkErrorLayout.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Shows the error layout at once instead of waiting for onPageFinished.
            loadFailed = true;
            if (loadFailed) {
                networkErrorLayout.setVisibility(View.VISIBLE);
            } else {
                networkErrorLayout.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //加载的url
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    // Returning true stops the WebView from loading an empty URL.
                    return true;
                }
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (uri == null) {
                    return true;
                }
                // 非http/https协议的uri：去系统中寻找能处理此uri的app，找不到会抛出异常
                if (!URLUtil.isNetworkUrl(url)) {
                    // The launch branch is taken only after a pay URL has created a handler and
                    // isWXLaunchUrl matches.
                    if (payHandler != null && payHandler.isWXLaunchUrl(url)) {
                        //启动微信
                        payHandler.launchWX(view, url);

                        //打开非http协议uri
                    } else {
                        try {
                            // When no installed app can handle the scheme, startActivity throws
                            // ActivityNotFoundException, which is caught here, and the link is
                            // dropped.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                //微信H5支付链接
                if (WXH5PayHandler.isWXH5Pay(url)) {
                    // A new handler replaces any earlier one, and the result of pay decides
                    // whether the WebView loads the URL itself.
                    payHandler = new WXH5PayHandler();
                    return payHandler.pay(url);

                } else if (payHandler != null) {
                    // Example: a pay URL sets the handler, and the next network URL either matches
                    // isRedirectUrl, in which case redirect()'s result is returned and the handler
                    // dropped, or it does not, and the handler is dropped anyway.
                    if (payHandler.isRedirectUrl(url)) {
                        boolean res = payHandler.redirect();
                        payHandler = null;
                        return res;
                    } else {
                        payHandler = null;
                    }
                }
                // Falls back to the default, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }else{
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (TextUtils.isEmpty(url)) {
                return true;
            }
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return true;
            }
            // 非http/https协议的uri：去系统中寻找能处理此uri的app，找不到会抛出异常
            if (!URLUtil.isNetworkUrl(url)) {
                if (payHandler != null && payHandler.isWXLaunchUrl(url)) {
                    //启动微信
                    payHandler.launchWX(view, url);

                    //打开非http协议uri
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            //微信H5支付链接
            if (WXH5PayHandler.isWXH5Pay(url)) {
                // Sets the handler shared with the other overload, so a pay flow begun in either
                // one is finished by the same field.
                payHandler = new WXH5PayHandler();
                return payHandler.pay(url);

            } else if (payHandler != null) {
                if (payHandler.isRedirectUrl(url)) {
                    boolean res = payHandler.redirect();
                    payHandler = null;
                    return res;
                } else {
                    payHandler = null;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void callBack(FYPAAliPayCallBackInfo info) {
        // Only statuses 320106, 320105 and 320104 are handled; any other status is ignored.
        if (320106 == info.getStatus()) {
            //支付宝支付失败
            FYPAPayCallbakInfo callBack = new FYPAPayCallbakInfo();
            // Passes 320101 to the pay listener, the same status the back views send, before the
            // toast and the activity closing.
            callBack.setStatus(320101);
            if (FYPAListenerHolder.getInstence().getListener() != null) {
                FYPAListenerHolder.getInstence().getListener().fypaPayCallback(callBack);
            }
            // clearNull turns a null message into something isEmpty can check, so the toast shows
            // only when there is text.
            String message = FYStringUtils.clearNull(info.getMessage());
            if (!FYStringUtils.isEmpty(message)) {
                Toast.makeText(FYPAWebActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            // Each branch reports a trace with id 50005; the extra text carries code 1 for this
            // branch and for 320104, and code 0 for 320105.
            FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
            logTraceInfo.setId("50005");
            logTraceInfo.setProject("fypay");
            logTraceInfo.setProjectVersion("3.3.29");
            logTraceInfo.setDesc("alipay_result");
            logTraceInfo.setLevel("1");
            logTraceInfo.setExtra("code:1,message:" + message);
            FYLogTrace.getInstance().report(logTraceInfo);
            finish();
        } else if (320105 == info.getStatus()) {
            //支付宝支付成功=> H5
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The page moves to the stored Alipay URL only when one is set; otherwise the current
            // page stays.
            if (!FYStringUtils.isEmpty(FYPAWXPayInfo.getInstance().getAliPayUrl())) {
                FYLog.d(FYPAWXPayInfo.getInstance().getAliPayUrl());
                webView.loadUrl(FYPAWXPayInfo.getInstance().getAliPayUrl());
            }
            FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
            logTraceInfo.setId("50005");
            logTraceInfo.setProject("fypay");
            logTraceInfo.setProjectVersion("3.3.29");
            logTraceInfo.setDesc("alipay_result");
            logTraceInfo.setLevel("1");
            logTraceInfo.setExtra("code:0,message:支付成功");
            FYLogTrace.getInstance().report(logTraceInfo);
        } else if (320104 == info.getStatus()) {
            //支付宝支付取消
            loadFailed = true;
            if (loadFailed) {
                networkErrorLayout.setVisibility(View.VISIBLE);
            } else {
                networkErrorLayout.setVisibility(View.GONE);
            }
            FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
            logTraceInfo.setId("50005");
            logTraceInfo.setProject("fypay");
            logTraceInfo.setProjectVersion("3.3.29");
            logTraceInfo.setDesc("alipay_result");
            logTraceInfo.setLevel("1");
            logTraceInfo.setExtra("code:1,message:支付取消");
            FYLogTrace.getInstance().report(logTraceInfo);
        }
    }
}
