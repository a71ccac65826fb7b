package com.brivania.core.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FYDWebViewTest {
    public static class Api {
        @JavascriptInterface
        public void asynHandler(Object msg, CompletionHandler<String> h) {
            h.complete("got " + msg);
        }

        @JavascriptInterface
        public Object echo(Object msg) {
            return "e" + msg;
        }
    }

    @Test
    public void pageCallsAddedObjectAndGetsItsAnswer() {
        FYDWebView w = new FYDWebView(RuntimeEnvironment.getApplication());
        w.addJavascriptObject(new Api(), "NS");
        FYDWebView.Bridge b = (FYDWebView.Bridge) shadowOf(w).getJavascriptInterface("_dsbridge");
        assertEquals("{\"code\":0}", b.call("NS.asynHandler", "{\"data\":{\"action\":\"x\"},\"_dscbstub\":\"cb1\"}"));
        ShadowLooper.idleMainLooper();
        String js = shadowOf(w).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("(\"got {\\\"action\\\":\\\"x\\\"}\")") && js.contains("window[\"cb1\"]"));
        assertEquals("{\"code\":0,\"data\":\"e5\"}", b.call("NS.echo", "{\"data\":5}"));
        assertEquals("{\"code\":-1}", b.call("NS.nope", "{}"));
    }
}
