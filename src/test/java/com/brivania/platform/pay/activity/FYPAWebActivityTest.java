/*
 * Checks the pay web page: the URL it builds and loads, how it handles WeChat H5 pay links and
 * their redirect back, how it reacts to Alipay results passed through the JavaScript bridge, and
 * that it closes without a url extra. open builds the activity with a url extra, load asks the web
 * view client about a link, and alipay makes the bridge call a page would make.
 */
package com.brivania.platform.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.core.webview.FYDWebView;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class FYPAWebActivityTest extends GameHarness {
    @Test
    public void payOpensThePayPageAndBackReports320101() {
        visitorLogin();
        shadowOf(FYAPP.getInstance().getApplication()).clearNextStartedActivities();
        // A WeChat pay URL is left over before pay(), yet the page must still open on the /pay
        // address carrying the user's union id and token.
        FYPAWXPayInfo.getInstance().setWxPayurl(server.baseUrl() + "/pay?paid=1"); // an earlier page's WeChat pay
        FYPlatform.getInstance().pay();
        FYPAWebActivity page = startedActivity();
        Uri url = Uri.parse(page.url);
        assertEquals(server.baseUrl() + "/pay", url.buildUpon().clearQuery().build().toString());
        assertEquals(FYPLoginUserInfo.getInstance().getUnionId(), url.getQueryParameter("union_id"));
        assertEquals(FYPLoginUserInfo.getInstance().getToken(), url.getQueryParameter("token"));
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        // Backing out of the page reports 320101 and finishes it.
        click(page.getWindow().getDecorView(), "iv_back");
        assertTrue(events.contains("pay:320101"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatH5PayIsTakenOverAndItsRedirectHeldUntilResume() {
        // The WeChat pay URL holder is a shared singleton, so it is cleared to keep an earlier
        // test's value out.
        FYPAWXPayInfo.getInstance().setWxPayurl(null);
        ActivityController<FYPAWebActivity> c = open(server.baseUrl() + "/pay");
        WebView web = c.get().webView;
        String back = server.baseUrl() + "/pay?paid=1";
        // The checkout page is left to the web view (false); the weixin link is taken over and
        // started as an intent (true); the redirect back is also taken over but not loaded yet.
        assertFalse(load(web, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1&redirect_url=" + Uri.encode(back)));
        assertTrue(load(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(c.get()).getNextStartedActivity().getDataString());
        assertTrue(load(web, back));
        assertEquals(server.baseUrl() + "/pay", shadowOf(web).getLastLoadedUrl());
        // The held redirect is loaded only on resume, and only once: after /pay is loaded again,
        // another pause and resume keeps /pay.
        c.pause().resume();
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
        web.loadUrl(server.baseUrl() + "/pay");
        c.pause().resume();
        assertEquals(server.baseUrl() + "/pay", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void alipayResultsDoWhatCallBackSays() throws Exception {
        FYPAWebActivity page = open(server.baseUrl() + "/pay").get();
        // 320104 shows the network error layout, 320105 loads the result url without reporting,
        // and 320106 reports 320101, toasts the message and finishes.
        alipay(page, 320104, "", "");
        assertEquals(View.VISIBLE, page.networkErrorLayout.getVisibility());
        alipay(page, 320105, "", server.baseUrl() + "/pay?paid=1");
        assertEquals(server.baseUrl() + "/pay?paid=1", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(events.contains("pay:320101"));
        alipay(page, 320106, "订单未支付", "");
        assertTrue(events.contains("pay:320101"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageFinishesWithoutAUrl() {
        // Without a url extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(FYPAWebActivity.class).setup().get().isFinishing());
    }

    private ActivityController<FYPAWebActivity> open(String url) {
        ActivityController<FYPAWebActivity> c = Robolectric.buildActivity(FYPAWebActivity.class,
                new Intent(game, FYPAWebActivity.class).putExtra("url", url)).setup();
        // Runs the main looper tasks posted during setup before the test reads the web view.
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** What the web view asks its client before it follows a link. */
    private static boolean load(WebView web, String url) {
        // A dynamic proxy answers only getUrl and returns null from every other method, so the
        // client under test may rely on nothing but the URL.
        WebResourceRequest r = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, r);
    }

    /** The pay page's bridge call, as the page makes it on an Alipay result. */
    private static void alipay(FYPAWebActivity page, int status, String message, String url) throws Exception {
        // The bridge gets the result as a JSON string nested in a data field; the string holds the
        // action and its own data object with status, message and url.
        JSONObject result = new JSONObject().put("action", "aliPayResult")
                .put("data", new JSONObject().put("status", status).put("message", message).put("url", url));
        ((FYDWebView.Bridge) shadowOf(page.webView).getJavascriptInterface("_dsbridge"))
                .call("FYPayJSInterface.asynHandler", new JSONObject().put("data", result.toString()).toString());
        // Idles the main looper so work the bridge posted has run before the assertions.
        ShadowLooper.idleMainLooper();
    }
}
