/*
 * Loads the address from the launching intent into the wb_content WebView of its layout, with
 * JavaScript turned on.
 */
package com.brivania.privacy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Shows the page of the "url" extra; finishes without one.
 */
public class FYWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Returning right after finish skips setContentView, so nothing is inflated for an empty
        // or missing url.
        if (FYStringUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(FYResUtils.getLayoutId("fypr_activity_web"));
        WebView webView = findViewById(FYResUtils.getId("wb_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links load inside this WebView rather than in another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
